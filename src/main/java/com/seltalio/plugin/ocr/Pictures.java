/*
 * Prepares a local photo and sends it to a server, optionally after checking an identity-card
 * photo with the OCR SDK. operationIDCardPictures runs recognition first and, only when the SDK
 * reports the "normal" image status, hands the same request on to operationPictures for upload.
 * The other two upload methods differ only in endpoint and in extra form fields. Each upload
 * re-encodes the photo into a new cache file, points the caller's request object at that copy,
 * posts it as a multipart form through Kalle and reports either the returned file URL or a
 * PicError to an OnPicturesResultListener. One shared instance holds the Context that the OCR SDK
 * needs.
 */
package com.seltalio.plugin.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.utils.ImageUtil;
import com.seltalio.plugin.ocr.exception.PicError;
import com.seltalio.plugin.ocr.model.IDCardPicturesRequestParams;
import com.seltalio.plugin.ocr.model.IDCardPicturesResponseResult;
import com.seltalio.plugin.ocr.model.PicturesRequestParams;
import com.seltalio.plugin.ocr.model.PicturesResponseResult;
import com.yanzhenjie.kalle.FileBinary;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;

/**
 * The string constants below are compared against IDCardResult.getImageStatus(). Each non-normal
 * status maps to its own PicError code in operationIDCardPictures.
 */
public class Pictures {
    //身份证正反面颠倒
    private static final String REVERSED_SIDE = "reversed_side";
    //非身份证
    private static final String NON_IDCARD = "non_idcard";
    //其他类型证照 如果发生此类情况提示重新上传正确的图片
    // (其他类型证照说明：识别头像面时,传入了idCardSide=front参数,但是图片的类型为“反面”,如国徽面、港澳通行证、台湾通行证等)
    private static final String OTHER_TYPE_CARD = "other_type_card";
    //风险提示
    //模糊
    private static final String BLURRED = "blurred";
    //过曝(关键字段有反光或过曝)
    private static final String OVER_EXPOSURE = "over_exposure";
    //过暗
    private static final String OVER_DARK = "over_dark";
    //未知状态
    private static final String UNKNOWN = "unknown";
    //正常 (图片质量可用)
    private static final String NORMAL = "normal";

    /**
     * Set only by the constructor. It stays null if the first getInstance call passes a null
     * context, and later calls cannot replace it.
     */
    private Context context;
    /**
     * volatile so that the double-checked locking in getInstance never gives another thread a
     * reference to a partly built object.
     */
    private static volatile Pictures instance;

    /**
     * @param context           可以是ApplicationContext
     */
    private Pictures(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * Lazily builds the single instance. The context argument matters only on the call that
     * creates it; any later context is ignored, and the first one stays referenced by the static
     * field.
     */
    public static Pictures getInstance(Context context) {
        if (instance == null) {
            synchronized (Pictures.class) {
                // Second check inside the lock: two threads can both pass the outer check, but
                // only the first to take the lock may construct.
                if (instance == null) {
                    instance = new Pictures(context);
                }
            }
        }
        return instance;
    }

    /**
     * 处理图片的方法
     */
    public void operationIDCardPictures(IDCardPicturesRequestParams idCardPicturesRequestParams, OnPicturesResultListener<IDCardPicturesResponseResult> listener) {
        // The request object is also passed to operationPictures as a PicturesRequestParams. Its
        // picture file is replaced there by the resized copy, so after a successful check the
        // caller's object points at the cache file.
        IDCardParams param = new IDCardParams();
        param.setImageFile(idCardPicturesRequestParams.getPicImage());
        // 设置身份证正反面
        param.setIdCardSide(idCardPicturesRequestParams.getIdCardSide());
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(idCardPicturesRequestParams.getImageQuality());
        // onStart fires before recognition. On the normal path the upload's own onStart reaches
        // the listener a second time, so a listener that shows progress sees two starts.
        if (listener != null) {
            listener.onStart();
        }
        OCR.getInstance(context).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (listener != null) {
                    // The status string decides the outcome. Only "normal" goes on to upload, and
                    // each listed problem status ends with onError carrying its own code, e.g.
                    // "blurred" gives 1000003 and "over_dark" gives 1000006.
                    switch (result.getImageStatus()) {
                        case NORMAL:
                            // Uploads the same photo. The listener then receives the OCR fields
                            // (result) together with the server's URL (result1) in one
                            // IDCardPicturesResponseResult.
                            operationPictures(idCardPicturesRequestParams, new OnPicturesResultListener<PicturesResponseResult>() {
                                @Override
                                public void onResult(PicturesResponseResult result1) {
                                    if (listener != null) {
                                        IDCardPicturesResponseResult idCardPicturesResponseResult = new IDCardPicturesResponseResult();
                                        idCardPicturesResponseResult.setResult(result);
                                        idCardPicturesResponseResult.setFileUrl(result1.getFileUrl());
                                        listener.onResult(idCardPicturesResponseResult);
                                    }
                                }

                                @Override
                                public void onError(PicError error) {
                                    // Any upload failure is reported under code 100000, which
                                    // replaces the 12138 or 12139 set by operationPictures.
                                    error.setErrorCode(100000);
                                    listener.onError(error);
                                }

                                @Override
                                public void onStart() {
                                    if (listener != null)
                                        listener.onStart();
                                }

                                @Override
                                public void onEnd() {
                                    if (listener != null) {
                                        listener.onEnd();
                                    }
                                }
                            });

                            break;
                        case REVERSED_SIDE:
                            listener.onError(new PicError(1000001, "身份证正反面颠倒"));
                            break;
                        case NON_IDCARD:
                            listener.onError(new PicError(1000002, "上传的图片中不包含身份证"));
                            break;
                        case BLURRED:
                            listener.onError(new PicError(1000003, "身份证模糊"));
                            break;
                        case OTHER_TYPE_CARD:
                            listener.onError(new PicError(1000004, "其他类型证照"));
                            break;
                        case OVER_EXPOSURE:
                            listener.onError(new PicError(1000005, "身份证关键字段反光或过曝"));
                            break;
                        case OVER_DARK:
                            listener.onError(new PicError(1000006, "身份证欠曝（亮度过低）"));
                            break;
                        case UNKNOWN:
                            listener.onError(new PicError(1000007, "未知状态"));
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                if (listener != null) {
                    // Recognition failure: onEnd is called before onError, and the SDK's message
                    // is appended to the text for code 1000091.
                    listener.onEnd();
                    listener.onError(new PicError(1000091, "身份证识别出现错误:" + error.getMessage()));
                }
            }
        });
    }

    /**
     * 上传图片
     */
    public void operationPictures(PicturesRequestParams picturesRequestParams, OnPicturesResultListener<PicturesResponseResult> listener) {
        // The photo is written to a new cache file rather than over the source. Because the
        // request object is then pointed at that copy, calling again with the same object starts
        // from the already resized file.
        File file = picturesRequestParams.getPicImage();
        File fileNew = FileUtil.getCacheFile();
        // The 1280 by 1280 bounds and the caller's quality value set how far the photo is shrunk
        // before sending; PicturesActivity passes quality 20.
        ImageUtil.resize(file.getAbsolutePath(), fileNew.getAbsolutePath(), 1280, 1280, picturesRequestParams.getImageQuality());
        picturesRequestParams.setPicImage(fileNew);
        FileBinary fileBinary = new FileBinary(picturesRequestParams.getPicImage());
        // A single multipart part named "file" carries the resized image.
        FormBody body = FormBody.newBuilder()
                .binary("file", fileBinary)
                .build();
        ((SimpleBodyRequest.Api) Kalle.post(UrlConfig.IMAGE).body(body)).perform(new SimpleCallback<UpLoadImageEntity>() {
            @Override
            public void onResponse(SimpleResponse<UpLoadImageEntity, String> response) {
                // Success needs a parsed body whose data string is non-null and non-empty; that
                // string becomes the file URL. Every other response, including a server error
                // body, is reported as code 12138 with a fixed message.
                if (response != null && response.succeed() != null && response.succeed().getData() != null && !response.succeed().getData().isEmpty()) {
                    PicturesResponseResult responseResult = new PicturesResponseResult();
                    responseResult.setFileUrl(response.succeed().getData());
                    if (listener != null) {
                        listener.onResult(responseResult);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(new PicError(12138, "返回数据Data为Null"));
                    }
                }
            }

            @Override
            public void onStart() {
                // The super calls keep SimpleCallback's own start and end handling before the
                // listener is told.
                super.onStart();
                if (listener != null)
                    listener.onStart();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                if (listener != null)
                    listener.onError(new PicError(12139, "上传图片时请求发生错误"));
            }
        });
    }

    /**
     * 为上传图片添加水印
     *
     * @param picturesRequestParams 图片资源信息
     * @param listener              监听
     */
    public void operationPicturesWatermark(PicturesRequestParams picturesRequestParams, OnPicturesResultListener<PicturesResponseResult> listener) {
        // Same as operationPictures except that it posts to UrlConfig.IMAGE_Watermark, so the same
        // resize, request mutation and error codes apply.
        File file = picturesRequestParams.getPicImage();
        File fileNew = FileUtil.getCacheFile();
        ImageUtil.resize(file.getAbsolutePath(), fileNew.getAbsolutePath(), 1280, 1280, picturesRequestParams.getImageQuality());
        picturesRequestParams.setPicImage(fileNew);
        FileBinary fileBinary = new FileBinary(picturesRequestParams.getPicImage());
        FormBody body = FormBody.newBuilder()
                .binary("file", fileBinary)
                .build();
        ((SimpleBodyRequest.Api) Kalle.post(UrlConfig.IMAGE_Watermark).body(body)).perform(new SimpleCallback<UpLoadImageEntity>() {
            @Override
            public void onResponse(SimpleResponse<UpLoadImageEntity, String> response) {
                if (response != null && response.succeed() != null && response.succeed().getData() != null && !response.succeed().getData().isEmpty()) {
                    PicturesResponseResult responseResult = new PicturesResponseResult();
                    responseResult.setFileUrl(response.succeed().getData());
                    if (listener != null) {
                        listener.onResult(responseResult);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(new PicError(12138, "返回数据Data为Null"));
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (listener != null)
                    listener.onStart();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                if (listener != null)
                    listener.onError(new PicError(12139, "上传图片时请求发生错误"));
            }
        });
    }

    /**
     * 上传格式要求的图片
     *
     * @param watermark             是否打取证水印
     */
    public void operationPicturesDuplicate(PicturesRequestParams picturesRequestParams, String projectId, String sceneImgs, boolean watermark, OnPicturesResultListener<PicturesResponseResult> listener) {

        // Same resize and request mutation as operationPictures, with three extra form fields.
        File file = picturesRequestParams.getPicImage();
        File fileNew = FileUtil.getCacheFile();
        ImageUtil.resize(file.getAbsolutePath(), fileNew.getAbsolutePath(), 1280, 1280, picturesRequestParams.getImageQuality());
        picturesRequestParams.setPicImage(fileNew);
        FileBinary fileBinary = new FileBinary(picturesRequestParams.getPicImage());
        // Besides the image, projectId and sceneImgs are sent as given and the flag as a number,
        // e.g. watermark true sends watermark=1.
        FormBody body = FormBody.newBuilder()
                .binary("file", fileBinary)
                .param("projectId",projectId)
                .param("sceneImgs",sceneImgs)
                .param("watermark",watermark?1:0)
                .build();
        ((SimpleBodyRequest.Api) Kalle.post(UrlConfig.SCENE_IMAGE).body(body)).perform(new SimpleCallback<UpLoadImageEntity>() {
            @Override
            public void onResponse(SimpleResponse<UpLoadImageEntity, String> response) {
                if (response != null && response.succeed() != null && response.succeed().getData() != null && !response.succeed().getData().isEmpty()) {
                    PicturesResponseResult responseResult = new PicturesResponseResult();
                    responseResult.setFileUrl(response.succeed().getData());
                    if (listener != null) {
                        listener.onResult(responseResult);
                    }
                } else {
                    if (listener != null) {
                        // Unlike the other two uploads, a non-empty failure body from the server
                        // becomes the error message, still under code 12138. Only when that body
                        // is empty is the fixed message used.
                        if (response.failed() != null && !response.failed().isEmpty()) {
                            listener.onError(new PicError(12138, response.failed()));
                        } else {
                            listener.onError(new PicError(12138, "返回数据Data为Null"));

                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (listener != null)
                    listener.onStart();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                if (listener != null)
                    listener.onError(new PicError(12139, "上传图片时请求发生错误"));
            }
        });
    }


}
