package com.seltalio.plugin.web.faceid

/**
 * The face check before a withdrawal (extras name, id, payPassagewayCode, amount; RESULT_OK with "bizId") is
 * FaceIDWebActivity.
 */
typealias FaceIDWebXActivity = FaceIDWebActivity
