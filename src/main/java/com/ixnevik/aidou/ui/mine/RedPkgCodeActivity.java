/*
 * Lets the user type a red packet code, posts it to the server, and on success shows a full-width
 * dialog whose image depends on the gold amount returned. The click handler starts the request
 * with tag 100044 and this activity as callback, so the answer comes back through success2 or
 * fail2. The dialog cannot be closed by back or outside touch, and tapping its image finishes the
 * whole activity.
 */
package com.ixnevik.aidou.ui.mine;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPkgCodeActivity extends BaseActivity {
    @BindView(R.id.edit_invite_code)
    EditText mEtInviteCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_pkg_code;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
    }

    private String getEditInviteCode() {
        // Trimmed, so input made only of spaces counts as empty and is rejected with a toast.
        return mEtInviteCode.getText().toString().trim();
    }

    @OnClick({R.id.tv_red_pkg})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.tv_red_pkg:
                if (TextUtils.isEmpty(getEditInviteCode())) {
                    onToast("请输入红包码");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("FromInviteId", getEditInviteCode());
                    NetWorkUtils.post(this, map, "https://api.bookapp.example/InputInviteCode", 100044, this);
                }
                break;
        }
    }

    @Override
    public void success2(int tag, String json) {
        super.success2(tag, json);
        try {
            JSONObject object = new JSONObject(json);
            // Data is read as an int; any parse failure is caught and logged, and then no dialog
            // appears.
            int gold = JsonUtils.getInt(object, "Data");
            showRedPkg(gold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRedPkg(int gold) {
        Dialog dialog = new Dialog(this, R.style.Custom_Progress);
        dialog.setContentView(R.layout.dialog_home_ad);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.Window dlgwin = dialog.getWindow();
        WindowManager.LayoutParams p = dlgwin.getAttributes();  //获取对话框当前的参数值
        dlgwin.setGravity(Gravity.CENTER);
        p.width = d.getWidth(); //宽度设置为屏幕
        dlgwin.setAttributes(p);
        dialog.setCanceledOnTouchOutside(false);
        // With cancelling off and the close icon hidden, tapping the image is the only way out of
        // the dialog.
        dialog.setCancelable(false);
        ImageView ivAd = dialog.findViewById(R.id.iv_ad);
        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setVisibility(View.GONE);
        // Only 666, 1288 and 1888 swap the image; any other amount keeps whatever the layout gives
        // iv_ad.
        if (gold == 666) {
            ivAd.setImageResource(R.drawable.icon_red_pkg_666);
        } else if (gold == 1288) {
            ivAd.setImageResource(R.drawable.icon_red_pkg_1288);
        } else if (gold == 1888) {
            ivAd.setImageResource(R.drawable.icon_red_pkg_1888);
        }
        ivAd.setOnClickListener(v -> finish());
        dialog.show();
    }

    @Override
    public void fail2(Throwable t, int tag) {
        super.fail2(t, tag);
        // The throwable's message is shown as is.
        onToast(t.getMessage());
    }
}
