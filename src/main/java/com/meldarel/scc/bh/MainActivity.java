/*
 * Hosts an HTML game in a full-screen WebView and connects it to the TTSDKV2 SDK. The page loads
 * only after SDK init succeeds, and that same callback registers a logout listener that reloads
 * the page. The page then calls the methods exposed as androidApp to log in, report role data, pay
 * and exit. Login data goes back to the page by evaluating the function name the page supplied.
 * Lifecycle, permission, intent and activity-result callbacks are forwarded to the SDK with the
 * same activity.
 */
package com.meldarel.scc.bh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alnovio.cooperation.container.SdkCallback;
import com.alnovio.cooperation.container.TTSDKV2;
import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    private WebView webView;
    /**
     * Always this activity, set first in onCreate and passed to every SDK call and Toast.
     */
    private MainActivity instance;
    private boolean debugMode;
    private int indexPackage = 3;
    private int isDebug = 0;
    /**
     * Field initializers run in textual order, so indexPackage 3 and isDebug 0 are already set and
     * give the query ?debug=0&gameid=127008263&platform=143; a successful init appends &v= later.
     */
    public String url = "https://game.example/index_tt.html?debug=" + isDebug + "&gameid=" + PackageParams.GameIDs[indexPackage] + "&platform=" + PackageParams.channelIDs[indexPackage];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Must come before setContentView, because window features can no longer be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps the keyboard hidden at start and resizes the layout when it opens, so page inputs
        // stay visible.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Resources are resolved by name at runtime; getIdentifier returns 0 when the package has
        // no such name.
        int viewLayoutId = getResources().getIdentifier("activity_main", "layout", getPackageName());
        setContentView(viewLayoutId);
        fullScreen();

        int webViewId = getResources().getIdentifier("webView", "id", MainActivity.this.getPackageName());
        webView = findViewById(webViewId);

        GameInfo gameInfo = new GameInfo();

        debugMode = false;
        // Code 0 is success; any other code shows a Toast and the WebView never loads the game.
        TTSDKV2.getInstance().init(instance, gameInfo, debugMode, TTSDKV2.ORIENTATION_PORTRAIT, new SdkCallback<String>() {
            @Override
            protected boolean onResult(int i, String s) {
                if (i == 0) {
                    Log.e("test", "init成功");
                    // The SDK's own onCreate is delivered only after init succeeds, not directly
                    // in the activity's onCreate.
                    TTSDKV2.getInstance().onCreate(instance);
                    // Logout code 0 reloads url on the UI thread; any other code only shows the
                    // code and message.
                    TTSDKV2.getInstance().setLogoutListener(new SdkCallback<String>() {
                        @Override
                        protected boolean onResult(int i, String s) {
                            if (i == 0) {
                                // 登出成功后重新加载游戏页面
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(url);
                                    }
                                });
                            } else {
                                Toast.makeText(instance, "logout失败 i=" + i + " s=" + s, Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                    });

                    // Appended once per successful init with the current millisecond time, giving
                    // each launch a distinct URL so a cached page is not reused.
                    url += "&v=" + new Date().getTime();
                    initWebView();
                } else {
                    Toast.makeText(instance, "init失败", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TTSDKV2.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TTSDKV2.getInstance().onStart(instance);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TTSDKV2.getInstance().onRestart(instance);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden before the SDK pauses; onResume shows it again only while isLogin reports a
        // logged-in user.
        TTSDKV2.getInstance().hideFloatView(instance);
        TTSDKV2.getInstance().onPause(instance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TTSDKV2.getInstance().onResume(instance);
        if (TTSDKV2.getInstance().isLogin()) {
            TTSDKV2.getInstance().showFloatView(instance);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        TTSDKV2.getInstance().onStop(instance);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TTSDKV2.getInstance().onDestroy(instance);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TTSDKV2.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TTSDKV2.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the default handler; the activity finishes only if the SDK uninit in
        // exit reports code 0, otherwise it stays open and logs.
        exit();
    }

    private void fullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    /**
     * Empty overrides; setting any WebViewClient keeps navigation inside this WebView instead of
     * handing URLs to another app.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };

    private void initWebView() {
        // Added before loadUrl so window.androidApp exists on the first page load; only
        // @JavascriptInterface methods are reachable from JavaScript.
        webView.addJavascriptInterface(this, "androidApp");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.loadUrl(url);
    }

    private String mIdentifyId;
    public JSONObject loginData = new JSONObject();
    public String loginCallback = "";
    public String logoutCallback = "";

    /**
     * Called by page JavaScript on a background thread; the function name is kept so loginImpl can
     * answer through it later.
     */
    @JavascriptInterface
    public void login(String callback) {
        loginCallback = callback;
        loginImpl();
    }

    @JavascriptInterface
    public void setLogoutCallback(String callback) {
        logoutCallback = callback;
    }

    @JavascriptInterface
    public void logout() {
        // The result arrives through the logout listener set in onCreate, which reloads the page
        // on code 0.
        TTSDKV2.getInstance().logout(instance);
    }

    @JavascriptInterface
    public void exit() {
        TTSDKV2.getInstance().uninit(instance, new SdkCallback<String>() {
            @Override
            protected boolean onResult(int i, String s) {
                if (i == 0) {
                    finish();
                } else {
                    Log.e(TAG, "uninit失败");
                }
                return false;
            }
        });
    }

    @JavascriptInterface
    public void setUserInfo(String roleId, String roleName, String level, String gold, String diamond,
                            String vipLevel, String dowType, String partyBind, String partyId, String createTime,
                            String state, String reserve1, String reserve2, String timestamp,
                            String reserveInt, String baseUrl, boolean upgrade) {
        // Three page arguments become a JSON string under these keys, e.g. partyBind "10" is
        // emitted as "balance":"10".
        Map<String, String> roleInfoMap = new ArrayMap<>();
        roleInfoMap.put("balance", partyBind);
        roleInfoMap.put("partyName", createTime);
        roleInfoMap.put("createTime", reserve1);
        JSONObject jsonObject = new JSONObject(roleInfoMap);
        String roleInfo = jsonObject.toString();
        // gold, vipLevel and dowType must be decimal ints and timestamp a decimal long, or valueOf
        // throws NumberFormatException out of the bridge call before the SDK is reached; gold is
        // sent both as a number and as its string.
        TTSDKV2.getInstance().submitGameRoleInfo(instance, roleId, Integer.valueOf(gold), level, gold, diamond, Integer.valueOf(vipLevel), Integer.valueOf(dowType), Long.valueOf(timestamp), roleInfo);
    }

    @JavascriptInterface
    public void pay(String serverId, String serverName, String roleId, String roleName, String level,
                    String vipLevel, String balance, String partyId, String partyName, String serverFlowNumber,
                    String productId, String productName,
                    int totalCost, double unitPrice, String extInfo, String timeStamp) {
        // unitPrice becomes the fee, serverFlowNumber the trade number, and productName fills both
        // body and subject.
        PayInfo payInfo = new PayInfo();
        payInfo.setRoleId(roleId);
        payInfo.setRoleName(roleName);
        payInfo.setBody(productName);
        payInfo.setCpFee(unitPrice);
        payInfo.setCpTradeNo(serverFlowNumber);

        // A non-numeric serverId throws here, before any SDK request is made.
        payInfo.setServerId(Integer.parseInt(serverId));
        payInfo.setServerName(serverName);
        payInfo.setExInfo(extInfo);
        payInfo.setSubject(productName);
        payInfo.setPayMethod(PayInfo.PAY_METHOD_ALL);
        payInfo.setCpCallbackUrl("");
        // The charge date comes from the device clock, while ts carries the page's own timeStamp
        // string.
        payInfo.setChargeDate(new Date().getTime());
        payInfo.setTs(timeStamp);

        // Code 2 marks an expired access token and triggers logout, so the listener from onCreate
        // reloads the page on success.
        TTSDKV2.getInstance().pay(instance, payInfo, new SdkCallback<String>() {
            @Override
            protected boolean onResult(int i, String s) {
                if (i == 0) {
                    Toast.makeText(instance, "支付成功", Toast.LENGTH_SHORT).show();

                } else if (i == 2) {
                    Toast.makeText(instance, "accessToken 过期，请重新登录", Toast.LENGTH_SHORT).show();
                    TTSDKV2.getInstance().logout(instance);
                } else {
                    Toast.makeText(instance, "支付失败", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
    }

    /**
     * On code 0 with a non-empty result, builds loginData from the result JSON plus SDK getters
     * and hands it to the page's stored callback; an empty result gets no reply.
     */
    private void loginImpl() {
        TTSDKV2.getInstance().login(instance, "TT", new SdkCallback<String>() {
            @Override
            protected boolean onResult(int i, String s) {
                if (i == 0) {
                    TTSDKV2.getInstance().getUid();
                    TTSDKV2.getInstance().getSession();
                    TTSDKV2.getInstance().showFloatView(instance);
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject json = new JSONObject(s);
                            // optString returns the given empty default for absent keys, so
                            // missing fields are sent as empty strings.
                            String accessToken = json.optString("accessToken", "");
                            mIdentifyId = json.optString("identifyId", "");
                            String deviceId = json.optString("deviceId", "");

                            loginData = new JSONObject();
                            try {
                                loginData.put("channelType", TTSDKV2.getInstance().getChnlName());
                                loginData.put("userID", TTSDKV2.getInstance().getUid());
                                loginData.put("identifyID", mIdentifyId);
                                loginData.put("deviceID", deviceId);
                                loginData.put("userName", TTSDKV2.getInstance().getAccountName());
                                loginData.put("token", accessToken);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // WebView calls must run on the UI thread; with loginCallback
                                    // "onLogin" this evaluates javascript:onLogin({...}), the
                                    // object text coming from loginData.toString() when the
                                    // runnable runs.
                                    webView.loadUrl("javascript:" + loginCallback + "(" + loginData.toString() + ")");
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // On failure the page callback is not called, so the page receives no login
                    // reply.
                    Toast.makeText(instance, "login失败 i=" + i + " s=" + s, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }
}
