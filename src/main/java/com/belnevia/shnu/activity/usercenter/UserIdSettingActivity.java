/*
 * Shows and edits the signed-in user's account settings: nickname, email, school details, and
 * whether Sina, Tencent and Renren accounts are bound. Every fetch goes through getSetting, and
 * its getAccountInfo response is parsed into idSet. fillView and bound then push that data onto
 * the widgets, with the isRestart flag deciding whether the editable text fields are refilled or
 * only the binding switches. Saving runs updateCheck, which validates only the fields that differ
 * from the server copy before updateSetting posts them. The save response then moves the
 * nameStr/mailStr baseline used by the unsaved-changes prompt. Unbinding is confirmed in dialog 0,
 * sends the platform code held in source, and on success clears the matching local bound flag.
 */
package com.belnevia.shnu.activity.usercenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renren.api.connect.android.Renren;
import com.sina.weibo.android.SinaWeiboAuthorize;
import com.tencent.weibo.OAuthV2ImplicitGrantActivity;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.registerAndlogin.SinaAuthActivity;
import com.belnevia.shnu.common.activity.RenrenAuthorizeActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.widget.CustomDialog;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.common.widget.Switch;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;
import com.belnevia.shnu.util.StringStyleCheck;

import java.util.Timer;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 用户中心-用户帐号绑定设置
 */
public class UserIdSettingActivity extends UMActivity
{
    private BaseApplication base;
    /**
     * Holds the stored login name, which a successful save rewrites.
     */
    private SharedPreferences prefs;

    private Button titleLeft;
    private Button titleRight;
    private TextView title;
    /**
     * The three binding switches mirror the server's '1'/'0' flags; toggling one either launches
     * that platform's authorization or asks to unbind.
     */
    private Switch sina;
    private Switch tencent;
    private Switch renren;
    private RelativeLayout certification;
    private TextView school;
    private ImageView schoolV;
    private EditText email;
    private EditText nickname;
    private Button password;

    private Renren mRenren;
    private String accountId = "";
    private String accessToken = "";
    private String expiresIn = "";
    /**
     * Local copies of the server's binding flags, '1' bound and '0' not. The switch listeners and
     * dialog 0 read these rather than idSet, and a successful unbind sets one to '0' without
     * refetching.
     */
    private String sinaBound = "";
    private String tencentBound = "";
    private String renrenBound = "";

    /**
     * Baseline of nickname and email as last loaded or saved; exitShowDialog compares the text
     * boxes with these two values.
     */
    private String nameStr = "";
    private String mailStr = "";
    /**
     * Starts as a new entity whose String fields are null, and is replaced by each successfully
     * parsed getAccountInfo response; updateCheck compares user input with it.
     */
    private UserIdSettingEntity idSet = new UserIdSettingEntity();
    /**
     * Platform code of the most recently toggled switch: '01' Sina, '02' Tencent, '03' Renren.
     * removeBound sends it, and the removeBound response uses it to pick which flag to clear.
     */
    private String source = "";
    /**
     * Once true, later getAccountInfo responses only refresh the switches and certification icon,
     * leaving typed nickname and email in place. It is set when leaving for the password or an
     * authorization screen and in onRestart, and is never set back to false.
     */
    private boolean isRestart = false;
    Timer mTimer = new Timer(true);
    /**
     * True only when the save was started from the unsaved-changes dialog, so that a successful
     * save then finishes the activity; the finish button resets it to false.
     */
    private boolean dialogToExit = false;
    SinaWeiboAuthorize sinaAuthorize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableGestureDetector();
        super.onCreate(savedInstanceState);
        setContentView(2130903406);
        acceptCommentShowDisable();
        base = (BaseApplication) getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        findView();
        // Starts the first account fetch; onResume, which follows onCreate, calls getSetting
        // again.
        getSetting();
        sinaAuthorize = new SinaWeiboAuthorize(this);
        addListener();
    }

    /**
     * 获取用户中心设置
     */
    private void getSetting()
    {
        // The progress dialog is dismissed in onHttpRequestSuccess when the reply for this URL
        // arrives.
        base.showProgressDialog(this);
        get("/sid/userCenterService/vid/getAccountInfo");
    }

    /**
     * 更新用户中心设置
     */
    private void updateSetting()
    {
        base.showProgressDialog(this);
        AjaxParams params = new AjaxParams();
        // Both fields are sent as typed whether or not they changed; validation has already
        // happened in updateCheck.
        params.put("nameUser", nickname.getText().toString());
        params.put("mail", email.getText().toString());

        post("/sid/userCenterService/vid/saveAccountInfo", params);
    }

    /**
     * 取消第三方平台绑定
     */
    private void removeBound()
    {
        base.showProgressDialog(this);
        AjaxParams param = new AjaxParams();
        // source identifies the platform whose switch was last turned off.
        param.put("source", source);
        get("/sid/userCenterService/vid/removeBound", param);
    }

    private void findView() {
        titleLeft = (Button) findViewById(R.id.left_btn);
        titleRight = (Button) findViewById(R.id.right_btn);
        title = (TextView) findViewById(R.id.title_text);
        sina = (Switch) findViewById(R.id.sina_switch);
        tencent = (Switch) findViewById(R.id.tencent_switch);
        renren = (Switch) findViewById(R.id.renren_switch);
        certification = (RelativeLayout) findViewById(R.id.renzhen);
        school = (TextView) findViewById(R.id.school_name);
        schoolV = (ImageView) findViewById(R.id.school_type_icon);
        email = (EditText) findViewById(R.id.email_name);
        nickname = (EditText) findViewById(R.id.user_nickname);
        password = (Button) findViewById(R.id.user_password);

        titleLeft.setBackgroundResource(R.drawable.com_bt_ttb_back);
        titleRight.setBackgroundResource(R.drawable.com_bt_ttb_finish);
        title.setText(getString(2131296523));
    }

    /**
     * Sets nameStr and mailStr as the baseline that exitShowDialog compares against.
     */
    private void fillView()
    {
        // Text boxes and baseline are set from the same values so that, right after a load,
        // exitShowDialog returns false.
        nameStr = idSet.getNameUser();
        nickname.setText(idSet.getNameUser());
        mailStr = idSet.getMail();
        email.setText(idSet.getMail());
        school.setText(idSet.getNameSchool());
    }

    private void bound()
    {
        // Each flag is copied into its field before its switch is set, so any checked-change
        // callback, which reads these fields, sees a state matching the switch and neither starts
        // authorization nor opens the unbind dialog. Values other than '0' and '1', such as the ''
        // a missing key becomes, leave the switch as it was.
        sinaBound = idSet.getSinaBound();
        LogUtil.getLogger().d("sinaBound   " + sinaBound);
        if ("0".equals(sinaBound)) {
            sina.setChecked(false);
        }
        else if ("1".equals(sinaBound)) {
            sina.setChecked(true);
        }

        tencentBound = idSet.getTencentBound();
        if ("0".equals(tencentBound)) {
            tencent.setChecked(false);
        }
        else if ("1".equals(tencentBound)) {
            tencent.setChecked(true);
        }

        renrenBound = idSet.getRenrenBound();
        if ("0".equals(renrenBound)) {
            renren.setChecked(false);
        }
        else if ("1".equals(renrenBound)) {
            renren.setChecked(true);
        }

        String flagSchcertify = idSet.getFlagSchcertify();
        // When the flag is '0' the certification icon is hidden with INVISIBLE, which keeps its
        // layout space.
        if ("0".equals(flagSchcertify)) {
            schoolV.setVisibility(View.INVISIBLE);
        }
        else if ("1".equals(flagSchcertify)) {
            schoolV.setVisibility(View.VISIBLE);
        }
        school.setText(idSet.getNameSchool());
    }

    /**
     * Returns true when either text box differs from the baseline, e.g. baseline nickname 'abc'
     * and typed 'abd'. The title back button and the back key then show dialog 1 instead of
     * finishing.
     */
    private boolean exitShowDialog()
    {
        LogUtil.getLogger().d(nickname.getText().toString());
        LogUtil.getLogger().d(nameStr);
        if (!nickname.getText().toString().equals(nameStr)
                || !email.getText().toString().equals(mailStr)) {
            return true;
        }
        return false;
    }

    private void addListener()
    {
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (exitShowDialog()) {
                    showDialog(1);
                }
                else {
                    finish();
                }
            }
        });

        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The finish button saves without leaving, because dialogToExit false keeps the
                // activity open after a successful save.
                dialogToExit = false;
                updateCheck();
            }
        });

        password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Set before leaving so that the refetch on return refreshes bindings only and
                // keeps any unsaved text edits.
                isRestart = true;
                Intent passwordIntent = new Intent(UserIdSettingActivity.this,
                        UserPasswordSettingActivity.class);
                passwordIntent.putExtra("hasPassword", idSet.getHasPassword());
                passwordIntent.putExtra("userNick", idSet.getNameUser());
                startActivity(passwordIntent);
                overridePendingTransition(2130968588, 2130968589);
            }
        });

        sina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                // source is recorded on every toggle, so the value removeBound sends belongs to
                // whichever switch changed last.
                source = "01";
                if (isChecked) {
                    // Turning on starts authorization only if the account is not bound yet. Sina's
                    // screen is not started for a result, so its new state arrives through the
                    // onRestart/onResume refetch.
                    if ("0".equals(sinaBound)) {
                        isRestart = true;
                        Intent authorizeIntent = new Intent();
                        authorizeIntent.putExtra("isAuth", true);
                        authorizeIntent.setClass(UserIdSettingActivity.this, SinaAuthActivity.class);
                        startActivity(authorizeIntent);
                        overridePendingTransition(2130968588, 2130968589);
                    }
                }
                else {
                    if ("1".equals(sinaBound)) {
                        // Turning off a bound account first asks for confirmation in dialog 0;
                        // nothing is sent until the user confirms.
                        showDialog(0);
                    }
                }
            }

        });

        tencent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                source = "02";
                if (isChecked) {
                    if ("0".equals(tencentBound)) {
                        Intent authorizeIntent = new Intent();
                        authorizeIntent.setClass(UserIdSettingActivity.this,
                                OAuthV2ImplicitGrantActivity.class);
                        // Request code 5 is matched in onActivityResult, which refetches when the
                        // result is RESULT_OK.
                        startActivityForResult(authorizeIntent, 5);
                        overridePendingTransition(2130968588, 2130968589);
                        isRestart = true;
                    }
                }
                else {
                    if ("1".equals(tencentBound)) {
                        showDialog(0);
                    }
                }
            }

        });

        renren.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                source = "03";
                if (isChecked) {
                    if ("0".equals(renrenBound)) {
                        Intent authorizeIntent = new Intent();
                        authorizeIntent.putExtra("isAuth", false);
                        authorizeIntent.setClass(UserIdSettingActivity.this,
                                RenrenAuthorizeActivity.class);
                        // Request code 6 gets the same handling as Tencent's 5 in
                        // onActivityResult.
                        startActivityForResult(authorizeIntent, 6);
                        overridePendingTransition(2130968588, 2130968589);
                        isRestart = true;
                    }
                }
                else {
                    if ("1".equals(renrenBound)) {
                        showDialog(0);
                    }
                }
            }

        });
    }

    private void updateCheck()
    {
        // Checks each of email and nickname only when it differs from the value in idSet, and
        // calls updateSetting only if both pass; each failure shows its own toast and nothing is
        // sent.
        boolean emailRight = false;
        boolean nicknameRight = false;
        boolean check = false;
        if (idSet != null && !idSet.getMail().equals(email.getText().toString())) {
            check = StringStyleCheck.checkStringStyle(email.getText().toString(),
                    "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$");
            if (!check) {
                String message = getString(2131296688);

                CustomToast.ShowToast(this, message, Gravity.BOTTOM, 0, 50);
            }
            else {
                emailRight = true;
            }
        }
        else {
            emailRight = true;
        }

        if (idSet != null && !idSet.getNameUser().equals(nickname.getText().toString())) {
            // The nickname may contain only characters from U+4E00 to U+9FA5, ASCII letters,
            // digits and underscore. An empty nickname fails, since '+' needs at least one
            // character.
            check = StringStyleCheck.checkStringStyle(nickname.getText().toString(),
                    "^[\u4e00-\u9fa5a-zA-Z0-9_]+$");
            if (!check) {
                String message = getString(2131296676);
                CustomToast.ShowToast(this, message, Gravity.BOTTOM, 0, 50);
            }
            else {
                // ManyUtils.count must give 2 to 5 inclusive; a count of 1 or 6 shows the length
                // toast instead.
                if (ManyUtils.count(nickname.getText().toString()) < 2
                        || ManyUtils.count(nickname.getText().toString()) > 5) {
                    String message = getString(2131296675);
                    CustomToast.ShowToast(this, message, Gravity.BOTTOM, 0, 50);
                }
                else {
                    nicknameRight = true;
                }
            }
        }
        else {
            nicknameRight = true;
        }

        // Both flags start false and are set only when their check passes, so any failed check
        // stops the save.
        if (emailRight && nicknameRight) {
            updateSetting();
        }
    }

    @Override
    public Dialog onCreateDialog(int id)
    {
        // Builds the two managed dialogs for showDialog: 0 confirms unbinding the platform in
        // source, and 1 asks whether to save unsaved edits before leaving. Android keeps a managed
        // dialog per id after its first creation, so each is built once.
        Dialog dialog = null;
        CustomDialog.Builder builder;
        switch (id) {
            case 0:
                builder = new CustomDialog.Builder(this);
                builder.setTitle(getResources().getString(2131296586));
                builder.setMessage(getResources().getString(2131296587));
                builder.setPositiveButton(getResources().getString(2131296657),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Confirming sends removeBound for the current source. The switch
                                // stays off, and its flag is cleared only when the response
                                // reports success.
                                dismissDialog(0);
                                removeBound();
                            }
                        });
                builder.setNegativeButton(getResources().getString(com.wisedu.service.R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancelling puts every switch back to its stored flag, which
                                // undoes the toggle that opened this dialog whichever platform it
                                // was.
                                dismissDialog(0);
                                if ("1".equals(sinaBound)) {
                                    sina.setChecked(true);
                                }
                                else {
                                    sina.setChecked(false);
                                }
                                if ("1".equals(renrenBound)) {
                                    renren.setChecked(true);
                                }
                                else {
                                    renren.setChecked(false);
                                }
                                if ("1".equals(tencentBound)) {
                                    tencent.setChecked(true);
                                }
                                else {
                                    tencent.setChecked(false);
                                }
                            }
                        });

                dialog = builder.create();

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        // Back restores the switches the same way cancel does; returning false
                        // leaves the key to the dialog's own handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if ("1".equals(sinaBound)) {
                                sina.setChecked(true);
                            }
                            else {
                                sina.setChecked(false);
                            }
                            if ("1".equals(renrenBound)) {
                                renren.setChecked(true);
                            }
                            else {
                                renren.setChecked(false);
                            }
                            if ("1".equals(tencentBound)) {
                                tencent.setChecked(true);
                            }
                            else {
                                tencent.setChecked(false);
                            }
                        }
                        return false;
                    }

                });
                break;
            case 1:
                builder = new CustomDialog.Builder(this);
                builder.setTitle(getResources().getString(2131296359));
                builder.setMessage(getResources().getString(2131296633));
                builder.setPositiveButton(getResources().getString(2131296657),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Save-and-exit: dialogToExit makes a successful save finish the
                                // activity. If validation fails, the activity stays open showing
                                // the error toast.
                                dismissDialog(1);
                                dialogToExit = true;
                                updateCheck();
                            }
                        });
                builder.setNegativeButton(getResources().getString(com.wisedu.service.R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Declining discards the edits and leaves.
                                dismissDialog(1);
                                finish();
                            }
                        });

                dialog = builder.create();
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the activity comes to the foreground, which covers the return from
        // any authorization or password screen.
        getSetting();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks that the activity came back from being stopped, so the response refreshes only the
        // switches and icon; onResume runs next and fetches again.
        isRestart = true;
        getSetting();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through the same unsaved-changes check as the title back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitShowDialog()) {
                showDialog(1);
            }
            else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Tencent (5) and Renren (6) authorizations are started for a result; other
        // request codes are ignored.
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    getSetting();
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    getSetting();
                }
                break;
        }
    }
    
    @Override
    protected void onHttpRequestSuccess(Object t, String url, String success, String code, String data, String msg) {
        // Dispatches on the request URL. Every branch dismisses the progress dialog, only success
        // '1' changes state, and a '0' reply does nothing further.
        super.onHttpRequestSuccess(t, url, success, code, data, msg);
        
        if (url.equals("/sid/userCenterService/vid/getAccountInfo")) {
            base.dismissProgressDialog();
            JSONObject json;
            try
            {
                json = new JSONObject(data);
                // getIdSetting returns a fresh entity. If data is not a JSON object the exception
                // is caught and idSet keeps its previous contents, which bound or fillView still
                // apply when success is '1'.
                idSet = idSet.getIdSetting(json);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if ("0".equals(success)) {
                if (msg.length() > 0) {

                }
            }
            else if ("1".equals(success)) {
                // isRestart true keeps typed text; false also refreshes the text fields and the
                // baseline.
                if (isRestart) {
                    bound();
                }
                else {
                    fillView();
                    bound();
                }
            }
        }
        else if (url.equals("/sid/userCenterService/vid/saveAccountInfo")) {
            base.dismissProgressDialog();
            if ("0".equals(success)) {
                if (msg.length() > 0) {

                }
            }
            else if ("1".equals(success)) {
                // The stored login name keeps its form: a name containing '@' is replaced by the
                // new email, and any other by the new nickname.
                if (PreferencesUtil.getUserName(prefs).length() > 0
                        && PreferencesUtil.getUserName(prefs).indexOf("@") != -1) {
                    PreferencesUtil.saveUserName(prefs, email.getText().toString());
                }
                else {
                    PreferencesUtil.saveUserName(prefs, nickname.getText().toString());
                }
                // Moves the baseline so exitShowDialog is false after a save.
                mailStr = email.getText().toString();
                nameStr = nickname.getText().toString();
                // The new nickname is also written to the static Constants.USERNAME.
                Constants.USERNAME = nameStr;
                CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
                if (dialogToExit) {
                    finish();
                }
            }
        }
        else if (url.equals("/sid/userCenterService/vid/addBound")) {
            base.dismissProgressDialog();
            if ("0".equals(success)) {
                if (msg.length() > 0) {

                }
            }
            else if ("1".equals(success)) {
                // An addBound success only shows the server message; no flag or switch changes
                // here.
                CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
            }
        }
        else if (url.equals("/sid/userCenterService/vid/removeBound")) {
            base.dismissProgressDialog();
            if ("0".equals(success)) {
                if (msg.length() > 0) {

                }
            }
            else if ("1".equals(success)) {
                CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
                // source, set by the last toggled switch, picks which local flag becomes '0'.
                if ("01".equals(source)) {
                    LogUtil.getLogger().d("sina  checked  false");
                    sinaBound = "0";
                }
                else if ("02".equals(source)) {
                    tencentBound = "0";
                }
                else if ("03".equals(source)) {
                    // For Renren the SDK session is also logged out, alongside clearing the flag.
                    mRenren = new Renren("YOUR_RENREN_API_KEY", "YOUR_RENREN_API_SECRET",
                            "YOUR_RENREN_APP_ID", this);
                    mRenren.logout(this);
                    renrenBound = "0";
                }
            }
        }
    }

}
