/*
 * Signs a user in by email and password or through Facebook. It posts form-encoded details to a
 * login endpoint and opens the next screen when the JSON reply's "status" field reads OK. The
 * email button validates the fields, then LoginAsyncTask posts them; on success it stores the
 * email in default shared preferences and opens SitesActivity. The Facebook button triggers the
 * SDK login button, whose success opens LoginFacebookActivity, and a MessageEvent delivered on the
 * default EventBus starts HttpFaceBookLoginPostCall, which may chain into
 * HttpFaceBookSyncUpPostCall and back. All three tasks share the progress dialog, the device
 * headers and createQueryStringForParameters, doing network work in the background and handling
 * replies on the main thread.
 */
package com.belvilio.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvilio.dspree.EventMessage;
import com.belvilio.dspree.HomeActivity;
import com.belvilio.dspree.R;
import com.belvilio.dspree.SitesActivity;
import com.belvilio.dspree.facebook.LoginFacebookActivity;
import com.belvilio.dspree.facebook.User;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.DspreeConstant;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText userEdit,userPsw;
    private Button loginButton;
    private TextView  enterYourCredential;
    /**
     * Hold the last values read from the form in onClick; LoginAsyncTask.onPostExecute saves
     * emailid from this field, not from the task's own copy, when storing the signed-in address.
     */
    private  String emailid,password;
    /**
     * One progress dialog shared by every request path: shown before a task starts and hidden in a
     * task's onPostExecute on most outcomes.
     */
    private Dialog myProgressbar;
    View emailview,passwordview;
    private ImageView emailicon,passwordicon;
    /**
     * Supplies the device name and id sent as the "devicename" and "uuid" headers on every
     * request; created in onCreate before any task can run.
     */
    DrmDeviceInformation drmDeviceInformation;

    private Button fb;
    private LoginButton logButton;
    /**
     * Created in initializeAllviews and fed every activity result, which is how the SDK delivers
     * the outcome of its login screen to the callback registered on logButton.
     */
    private CallbackManager mCallbackManager;
    private static final String EMAIL = "email";
    /**
     * Separators used by createQueryStringForParameters to join name=value pairs into a form body.
     */
    private static final char PARAMETER_DELIMITER = '&';
    private static final char PARAMETER_EQUALS_CHAR = '=';

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding is needed because without it the Facebook login screen's result never reaches
        // the registered FacebookCallback.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        drmDeviceInformation=new DrmDeviceInformation(this);
        // Registers onMessageEvent with the default bus; onDestroy unregisters it, so the pairing
        // must stay balanced across the activity's lifetime.
        EventBus.getDefault().register(this);
        initializeAllviews();
    }

    private void initializeAllviews() {
        myProgressbar=new AppUtils().createDialog(this);
        userEdit = findViewById(R.id.user_name_edit);
        userPsw =findViewById(R.id.user_psw_edit);
        loginButton = findViewById(R.id.logIn);
        loginButton.setOnClickListener(this);
        enterYourCredential=findViewById(R.id.enter_your_credential);
        emailview=findViewById(R.id.emailview);
        passwordview=findViewById(R.id.passwordview);
        emailicon=findViewById(R.id.emailicon);
        passwordicon=findViewById(R.id.passwordicon);
        fb = findViewById(R.id.fb);
        // Clears any Facebook session held by the SDK, so the SDK button below begins a new login
        // rather than starting from a signed-in state.
        LoginManager.getInstance().logOut();
        logButton = findViewById(R.id.login_button);
        // Each field shows its underline view only while it has focus; the listener asks the field
        // itself, which matches the hasFocus argument.
        userEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(userEdit.hasFocus()){
                    emailview.setVisibility(View.VISIBLE);
                }else {
                    emailview.setVisibility(View.GONE);
                }
            }
        });
        userPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(userPsw.hasFocus()){
                    passwordview.setVisibility(View.VISIBLE);
                }else {
                    passwordview.setVisibility(View.GONE);
                }
            }
        });
        setViewResources();

        // The callback manager has to exist before registerCallback below and before
        // onActivityResult forwards results to it.
        mCallbackManager = CallbackManager.Factory.create();
        // Asks the SDK for read access to the user's email only.
        logButton.setReadPermissions(Arrays.asList(EMAIL));
        logButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful SDK login only opens LoginFacebookActivity; the server call waits
                // for the MessageEvent handled by onMessageEvent.
                Log.d("Tomas", "onSuccess");

                Intent intent = new Intent(LoginActivity.this,LoginFacebookActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                // Cancel and error only log, so the user stays on this screen with no message
                // shown.
                Log.d("Tomas", "oncancle");
                System.out.println("onCancel");
            }


            @Override
            public void onError(FacebookException exception) {
                System.out.println("onError");
                Log.d("Tomas", "onerror");
                if (exception != null) {
                    Log.v("LoginActivity", exception.getMessage());

                }

            }});

        // The visible custom button hands off to the SDK LoginButton through performClick in
        // onClick.
        fb.setOnClickListener(this);

    }

    private void setViewResources(){

        AppUtils.setTypeFace(enterYourCredential,LoginActivity.this,"Rajdhani-Medium");
        AppUtils.setTypeFace(userEdit,LoginActivity.this,"Lato-Regular");
        AppUtils.setTypeFace(userPsw,LoginActivity.this,"Lato-Regular");
        AppUtils.setTypeFace(loginButton,LoginActivity.this,"Lato-Regular");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(this.getCurrentFocus()!=null){
            InputMethodManager inputmanager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }




    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.logIn:

                emailid = userEdit.getText().toString();

                password = userPsw.getText().toString();
                String msg = null;

                if (emailid == null || emailid.length() == 0 || !(Patterns.EMAIL_ADDRESS).matcher(emailid).matches()) {
                    msg = getString(R.string.invalid_email_error_msg);
                }

                else if (password == null || password.length() == 0) {
                    msg = getString(R.string.enter_psw_error_msg);
                }
                else if (password.length() < 8) {
                    msg = getString(R.string.psw_length_check);

                }

                if (msg != null) {
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    return;
                }
                else {
                    // The dialog shown here is hidden by LoginAsyncTask.onPostExecute once the
                    // reply arrives.
                    myProgressbar.show();
                    sendLoginInfoToServer(emailid, password);
                }




                break;

            case R.id.fb :
                // Delegates to the SDK button so its registered callback and email permission
                // apply.
                logButton.performClick();
                break;



            default:
                return;
        }

    }

    /**
     * Starts the request only when AppUtils reports a network; otherwise the network dialog is
     * shown instead.
     */
    protected void sendLoginInfoToServer(String emailid , String password ) {

        if (AppUtils.isNetworkAvailable(this)) {
            new LoginAsyncTask(emailid, password).execute();
        } else {
            AppUtils.Show_NetworkDialog(this);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no bus event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Runs on the main thread because it touches the progress dialog. The event's User supplies
     * the Facebook id and email that HttpFaceBookLoginPostCall posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage.MessageEvent messageEvent) {
        myProgressbar.show();
        if (AppUtils.isNetworkAvailable(this)) {
            new HttpFaceBookLoginPostCall(messageEvent.getUser()).execute();
        } else {
            AppUtils.Show_NetworkDialog(this);
        }

    }

    /**
     * Returns "" for a null stream, which getErrorStream yields when there is no error body.
     * Otherwise it joins all lines with their line breaks dropped, so a reply spread over three
     * lines comes back as one line, which JSON parsing still accepts. Bytes are decoded with the
     * platform default charset.
     */
    private String convertInputStreamToString(InputStream inputStream) throws IOException{
        if (inputStream == null) return "";
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }
    /**
     * Posts email and password to the login URL in the background; the credentials come through
     * the constructor, and execute() parameters are ignored.
     */
    class LoginAsyncTask extends AsyncTask<String, String, String> {

        String emailid,password;

        LoginAsyncTask(String emailid, String password) {
            this.emailid = emailid;
            this.password = password;

        }
        @Override protected String doInBackground(String... params) {

            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            // Stays "" if any exception below is caught, so onPostExecute fails to parse it and
            // shows the network dialog.
            String result = "";
            try {
                /* forming th java.net.URL object */
                URL url = new URL(DspreeConstant.LOGIN_URL);
                urlConnection = (HttpURLConnection) url.openConnection();

             /* optional request header */
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("X-Authorization",DspreeConstant.AUTH_ID);
                urlConnection.setRequestProperty("devicename",drmDeviceInformation.getDeviceFriendlyName());
                urlConnection.setRequestProperty("uuid",drmDeviceInformation.getDeviceId());
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setDoOutput(true);

                Map<String, String> postParameters = new HashMap<String, String>();
                postParameters.put("email", emailid);
                postParameters.put("password", password);

                String postBody = createQueryStringForParameters(postParameters);

                // Fixed-length streaming requires the byte count to equal what is written, so the
                // length is taken from the same postBody the PrintWriter prints; form-encoding
                // keeps the body ASCII, so both sides count the same bytes.
                urlConnection.setFixedLengthStreamingMode(postBody.getBytes().length);
                urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(postBody);
                out.close();

                urlConnection.connect();

               int statusCode = urlConnection.getResponseCode();

                // Only exactly 200 reads the normal stream; any other code reads the error stream,
                // whose body still reaches onPostExecute for status parsing, or "" if it is null.
                if(statusCode ==  200){
                    inputStream = urlConnection.getInputStream();
                }
                else {
                    inputStream = urlConnection.getErrorStream();
                }
                result = convertInputStreamToString(inputStream);

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

            return result;
        }

        /**
         * Hides progress and parses the body. On status OK, compared case-insensitively, it
         * commits the email to default shared preferences, opens SitesActivity and finishes, so
         * Back does not return here. Any other status shows a fixed failure toast. Unparseable
         * bodies, including "" from a failed request or a reply lacking "status", throw
         * JSONException and show the network dialog.
         */
        @Override protected void onPostExecute(String result) {
            myProgressbar.hide();

            if(result!=null) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    Log.d("TAG", "ok status : " + result);
                    if (jobj.getString("status").equalsIgnoreCase("OK")) {
                         // commit() writes synchronously, so the saved email is stored before the
                         // next activity starts.
                         PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit().putString("emailid",LoginActivity.this.emailid).commit();
                        Intent intent = new Intent(LoginActivity.this, SitesActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "Brukernavn og passord stemmer ikke overens eller du har ikke en konto enda.", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.Show_NetworkDialog(LoginActivity.this);
                }

            }

        }
    }

    /**
     * Posts the Facebook id and email to the "v1/facebooklogin" endpoint and reads the reply's
     * "status". Unlike the email login, it treats any code below 400 as a normal response when
     * picking the stream to read.
     */
    public class HttpFaceBookLoginPostCall extends AsyncTask<String, String, String> {

        User user=null;

        public HttpFaceBookLoginPostCall(User user) {
            this.user=user;
        }

        @Override protected String doInBackground(String... params) {
            Log.d("Tomas", "doInBackground");
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            String result = "";
            try {
                /* forming th java.net.URL object */
                URL url = new URL(DspreeConstant.MOBILE_API_URL + "v1/facebooklogin");
                urlConnection = (HttpURLConnection) url.openConnection();

             /* optional request header */
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("X-Authorization",DspreeConstant.AUTH_ID);
                urlConnection.setRequestProperty("devicename",drmDeviceInformation.getDeviceFriendlyName());
                urlConnection.setRequestProperty("uuid",drmDeviceInformation.getDeviceId());
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setDoOutput(true);


                Map<String, String> postParameters = new HashMap<String, String>();
                Log.d("Tomas", "facebookid "+user.getId());
                Log.d("Tomas", "email  "+user.getEmail());
                postParameters.put("facebookid", user.getId());
                postParameters.put("email", user.getEmail());

                String postBody = createQueryStringForParameters(postParameters);

                urlConnection.setFixedLengthStreamingMode(postBody.getBytes().length);
                urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(postBody);
                out.close();

                urlConnection.connect();

                int statusCode = urlConnection.getResponseCode();

                if(statusCode < 400){
                    inputStream = urlConnection.getInputStream();
                }
                else {
                    inputStream = urlConnection.getErrorStream();
                }
                result = convertInputStreamToString(inputStream);

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            Log.d("Tomas", "result  "+result);
            return result;
        }

        /**
         * Three statuses are handled. OK saves the Facebook email and opens HomeActivity.
         * must_create_user signs out of Facebook with a toast. found_email starts
         * HttpFaceBookSyncUpPostCall for the same User and leaves the progress dialog up until
         * that task finishes. Statuses matching none of these take no action.
         */
        @Override protected void onPostExecute(String result) {

            if(result!=null) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getString("status").equalsIgnoreCase("OK")) {
                        myProgressbar.hide();
                        Log.d("Tomas", "post execute   " + result);
                        PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit().putString("emailid",user.getEmail()).commit();
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (jobj.getString("status").equalsIgnoreCase("must_create_user")) {
                        Toast.makeText(LoginActivity.this, "Facebook is not linked to StreamApp", Toast.LENGTH_SHORT).show();
                        LoginManager.getInstance().logOut();
                        myProgressbar.hide();
                    } else if (jobj.getString("status").equalsIgnoreCase("found_email")) {
                        if (AppUtils.isNetworkAvailable(LoginActivity.this)) {
                            new HttpFaceBookSyncUpPostCall(user).execute();
                        } else {
                            // Without a network the chain stops here: Facebook is signed out and
                            // progress hidden before the dialog.
                            LoginManager.getInstance().logOut();
                            myProgressbar.hide();
                            AppUtils.Show_NetworkDialog(LoginActivity.this);
                        }

                    }

                }
                catch (JSONException e) {
                    // A parse failure signs out of Facebook, hides progress and shows the network
                    // dialog, the same cleanup as the offline branch.
                    e.printStackTrace();
                    LoginManager.getInstance().logOut();
                    myProgressbar.hide();
                    AppUtils.Show_NetworkDialog(LoginActivity.this);
                }

            }

        }
    }

    /**
     * Posts the same id and email to "v1/syncfacebook". It is started only from the found_email
     * branch, and on account_synced_with_facebook it runs HttpFaceBookLoginPostCall again so a
     * completed link ends in that task's OK path. The two tasks keep alternating only while the
     * server answers found_email and then synced.
     */
    public class HttpFaceBookSyncUpPostCall extends AsyncTask<String, String, String> {

        User user=null;

        public HttpFaceBookSyncUpPostCall(User user) {
            this.user=user;
        }

        @Override protected String doInBackground(String... params) {

            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            String result = "";
            try {
                /* forming th java.net.URL object */
                URL url = new URL(DspreeConstant.MOBILE_API_URL + "v1/syncfacebook");
                urlConnection = (HttpURLConnection) url.openConnection();

             /* optional request header */
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("X-Authorization",DspreeConstant.AUTH_ID);
                urlConnection.setRequestProperty("devicename",drmDeviceInformation.getDeviceFriendlyName());
                urlConnection.setRequestProperty("uuid",drmDeviceInformation.getDeviceId());
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setDoOutput(true);


                Map<String, String> postParameters = new HashMap<String, String>();
                postParameters.put("facebookid", user.getId());
                postParameters.put("email", user.getEmail());

                String postBody = createQueryStringForParameters(postParameters);

                urlConnection.setFixedLengthStreamingMode(postBody.getBytes().length);
                urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(postBody);
                out.close();

                urlConnection.connect();

                int statusCode = urlConnection.getResponseCode();

                if(statusCode < 400){
                    inputStream = urlConnection.getInputStream();
                }
                else {
                    inputStream = urlConnection.getErrorStream();
                }
                result = convertInputStreamToString(inputStream);

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            return result;
        }

        /**
         * Every outcome other than account_synced_with_facebook signs out of Facebook;
         * unrecognised status strings are shown verbatim in a toast.
         */
        @Override protected void onPostExecute(String result) {

            if(result!=null) {
                try {
                    JSONObject jobj = new JSONObject(result);
                   if (jobj.getString("status").equalsIgnoreCase("account_synced_with_facebook")){
                       if (AppUtils.isNetworkAvailable(LoginActivity.this)) {
                           new HttpFaceBookLoginPostCall(user).execute();
                       } else {
                           LoginManager.getInstance().logOut();
                           AppUtils.Show_NetworkDialog(LoginActivity.this);
                       }

                   }
                   else  if (jobj.getString("status").equalsIgnoreCase("account_already_synced_with_facebook")){
                       LoginManager.getInstance().logOut();
                       AppUtils.Show_Dialog("Your Facebook account is already linked with another StreamApp account. Please login with another Facebook account.",LoginActivity.this);
                   }
                   else {
                       LoginManager.getInstance().logOut();
                       Toast.makeText(LoginActivity.this,jobj.getString("status"), Toast.LENGTH_SHORT).show();
                   }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    LoginManager.getInstance().logOut();
                    AppUtils.Show_NetworkDialog(LoginActivity.this);
                }
                // Hidden after the branches whenever the body was non-null, including right after
                // the repeat login task has been started.
                myProgressbar.hide();
            }

        }
    }


    public String createQueryStringForParameters(Map<String, String> parameters) {
        StringBuilder parametersAsQueryString = new StringBuilder();
        if (parameters != null) {
            boolean firstParameter = true;

            for (String parameterName : parameters.keySet()) {
                // firstParameter puts the delimiter only between pairs, never before the first
                // one.
                if (!firstParameter) {
                    parametersAsQueryString.append(PARAMETER_DELIMITER);
                }

                parametersAsQueryString.append(parameterName)
                        .append(PARAMETER_EQUALS_CHAR)
                        .append(URLEncoder.encode(parameters.get(parameterName)));

                firstParameter = false;
            }
        }
        return parametersAsQueryString.toString();
    }

}
