/*
 * Handles one server response: timing and fill.Start on start, then on success a ResultModel
 * envelope is parsed and, when its Result flag is true, any compressed Content is inflated, the
 * whole body is parsed into clazz and passed to fill.Success. Network failures, error envelopes
 * and JSON errors show a toast and call fill.Failed. The model passed in must not be null, since
 * its class name is used in log lines.
 */
package com.pelvalia.meicun.infrastructure;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ResultModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 网络请求的响应处理，解析结果并回调给数据模型
 */
public class FitMissAsyncHttpResponseHandler<T> extends AsyncHttpResponseHandler {

    private Context context;
    public T model;
    private BaseModel.IFillData fill;
    private Class<T> clazz;

    public FitMissAsyncHttpResponseHandler(Context context, T model, BaseModel.IFillData fill, Class<T> clazz) {
        this.context = context;
        this.model = model;
        this.fill = fill;
        this.clazz = clazz;
    }

    @Override
    public void onStart() {
        super.onStart();
        fill.Start();
        // Start time for the network and total durations logged in onSuccess.
        startTime = System.currentTimeMillis();
    }

    long startTime;

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        e.printStackTrace();
        if (errorResponse != null) {
            String serverResult = new String(errorResponse);
            Logs.e(this.model.getClass().getSimpleName() + " 联网失败  errorResponse:  " + serverResult);

        }
        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        // Complete is called before Failed, the same order onSuccess uses.
        fill.Complete();
        e.printStackTrace();
        fill.Failed("");


    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

        Logs.v(this.model.getClass().getSimpleName() + " 联网时间 " + (System.currentTimeMillis() - startTime));
        // Complete is reported before parsing, so it fires even when parsing later fails.
        fill.Complete();
        String serverResult = new String(response);
            try {

                ResultModel resultModel = GsonFactory.getObjFromjson(serverResult, ResultModel.class);
                // A false Result flag shows the server's ErrorMessage and passes its ErrorType to
                // fill.Failed; a null envelope calls neither Success nor Failed.
                if (resultModel != null && resultModel.Result) {
                    long time = System.currentTimeMillis();
                    if (resultModel.IsCompress) {
                        // The compressed Content must be a quoted run of letters, digits, commas,
                        // /, + and =; that quoted value in the raw body is replaced by the
                        // inflated text, so "Content":"<packed>" becomes "Content":<inflated>.
                        final String regex1 = "\"Content\":\"[a-z,A-Z,0-9,/,+,=]*\"";
                        Pattern pattern = Pattern.compile(regex1);
                        Matcher matcher = pattern.matcher(serverResult);
                        if (matcher.find()) {
                            String stringSub = matcher.group();
                            String contentString = ZipUtil.infalte(resultModel.Content.toString());
                            contentString = "\"Content\":" + contentString;
                            serverResult = serverResult.replace(stringSub, contentString);
                            time = System.currentTimeMillis();
                            Logs.v( "解压时间 " + (System.currentTimeMillis() - time));
                        }else {
                            // A Content value of any other shape fails the response without a
                            // toast.
                            fill.Failed("");
                            return;
                        }
                    }
                    time = System.currentTimeMillis();
                    // Parses the whole rewritten body, not only Content, into clazz and replaces
                    // model with the result.
                    model = GsonFactory.getGson().fromJson(serverResult, clazz);
                    Logs.v( "解析json时间  " + (System.currentTimeMillis() - time));

                    //判断Activity是否存在
                    Activity activity = null;
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                    // A finishing Activity is only logged; Success is still delivered.
                    if (context != null & activity != null) {
                        if (activity.isFinishing()) {
                            Logs.e( context + " 即将结束 ，界面正在或已销毁");
                        }
                    }

                    fill.Success(model);
                } else if (resultModel != null) {
                    Toast.makeText(context, resultModel.Error.ErrorMessage, Toast.LENGTH_SHORT).show();
                    Logs.v( this.model.getClass().getSimpleName() + " 联网成功，结果错误");
                    fill.Failed(resultModel.Error.ErrorType + "");
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Logs.e("JSON 解析异常 ，检查格式是否匹配 Model : " + this.model.getClass() + "\n" + e.getMessage());
                Logs.e(serverResult);

                Toast.makeText(context, "服务器异常或网络维护中。请见谅！~", Toast.LENGTH_SHORT).show();
                fill.Failed("");
            }

        Logs.v(this.model.getClass().getSimpleName() + " 处理数据总时间  " +(System.currentTimeMillis() - startTime));
    }
}
