package com.seltalio.host.doctor_assistant.model.task
