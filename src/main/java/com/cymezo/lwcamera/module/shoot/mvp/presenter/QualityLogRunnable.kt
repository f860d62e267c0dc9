/*
 * Logs the first seven entries of values as one debug message, labelled in order: face frontal,
 * gaze normal, eye tilt, shoulders level, dim lighting, uneven face lighting, and clothing similar
 * to background. An array with fewer than seven entries throws.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.blankj.utilcode.util.LogUtils

internal class QualityLogRunnable(private val values: IntArray) : Runnable {

    override fun run() {
        LogUtils.d(
            "人脸是正对镜头" + values[0] + "\n--" +
                "视线是否正常" + values[1] + "--" +
                "眼睛是否歪斜(双眼连线不水平)" + values[2] + "--" +
                "肩膀是否水平正对镜头" + values[3] + "--" +
                "照片光照是否昏暗" + values[4] + "\n--" +
                "人脸是否为阴阳脸" + values[5] + "--" +
                "衣服和背景颜色是否相似" + values[6]
        )
    }
}
