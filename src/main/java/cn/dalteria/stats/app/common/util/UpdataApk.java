/*
 * Runs one asynchronous version check. update posts the session id to the version endpoint through
 * xUtils. The callback then either shows a MaterialDialog offering the download or passes a status
 * text to tell. The stored context is used later for the dialog, the toast and the download
 * intent, so it must still be able to show dialogs when the answer arrives.
 */
package cn.dalteria.stats.app.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import cn.dalteria.stats.app.common.constant.SystemConfig;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the newest version. A version other than the given one shows a dialog whose
 * positive action opens the apk's address. Flag 0 (asked by the user) also tells when the app is
 * up to date or the server can't be reached; flag 1 (the check at start) says nothing then.
 */
public class UpdataApk {

    private Context context;
    private String version;
    /**
     * Only 0 makes tell toast; 1, and any other value, stays silent.
     */
    private int flag;

    public UpdataApk(Context context, String version, int flag) {
        this.context = context;
        this.version = version;
        this.flag = flag;
    }

    public void update() {
        RequestParams params = new RequestParams();
        // SID is read at the moment update is called, so a later login does not change a request
        // already sent.
        params.addBodyParameter("SID", SystemConfig.SID);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, SystemConfig.URL.getVersion, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    final JSONObject obj = new JSONObject(response.result);
                    // Compares for equality, not order, so any server version unlike the local one
                    // counts as new. A missing "version" throws and ends in the catch, with
                    // nothing shown.
                    if (version.equals(obj.getString("version"))) {
                        tell("已是最新版本");
                        return;
                    }
                    new MaterialDialog.Builder(context)
                            .title("发现新版本 " + obj.getString("version"))
                            .content(obj.optString("desc"))
                            .positiveText("下载")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // obj is final so this later click can still read "url" from
                                    // the same answer.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.optString("url"))));
                                }
                            })
                            .negativeText("以后再说")
                            .show();
                } catch (JSONException e) {
                    // An answer that does not parse is only logged: no toast, even for flag 0.
                    LogUtil.e("update", e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure is told only for the user-asked check.
                tell("网络不给力");
            }
        });
    }

    private void tell(String text) {
        if (flag == 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
