/*
 * Click handler behind the download dialog's confirm button: it opens a fixed installer address
 * with an ACTION_VIEW intent, which the system hands to an app that can view that link.
 */
package com.dortefen.tokencode.GoogleAuth.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BangJobDownloadListener implements View.OnClickListener {

    final VerificationCodeActivity activity;

    BangJobDownloadListener(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 用浏览器打开安装包下载地址
        Uri uri = Uri
                .parse("https://downloads.example/setup/job_app_10.apk");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Started through the activity that was passed in, because the listener has no Context of
        // its own.
        activity.startActivity(it);
    }
}
