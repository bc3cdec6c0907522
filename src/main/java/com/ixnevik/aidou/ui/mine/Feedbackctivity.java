/*
 * Collects a feedback text plus up to three gallery images and submits them. list holds the chosen
 * image paths followed by the "999" placeholder, which addInitPic and itemClick keep at the end
 * while fewer than three images are chosen. itemClick either adds an image, going through the
 * permission check and the gallery picker, or removes one. On submit, images are uploaded one at a
 * time with tag 100013 and each returned URL is collected in urllist; after the last real path,
 * upData posts the text and the comma-joined URLs with tag 100014. success2 drives this chain by
 * tag.
 */
package com.ixnevik.aidou.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.DataStringBean;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.bookshop.adapter.SearchHistoryAdapter;
import com.ixnevik.aidou.ui.mine.adapter.FeedImgAdapter;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.utils.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Feedbackctivity extends BaseActivity implements SearchHistoryAdapter.ItemClickListene {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.rv)
    RecyclerView rv;
    private FeedImgAdapter adapter;
    private final int CHOOSE_PHOTO = 12345;//从相册选择图片
    private final int REQUEST_PIC_PERMISSIONS = 12346;//权限
    /**
     * Index into list of the file currently being uploaded; reset to 0 at each submit.
     */
    private int upIndex = 0;
    private List<String> list;
    /**
     * Server URLs returned by the uploads, in the same order as the paths in list.
     */
    private List<String> urllist = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        setNavTitle("意见反馈");
        rv.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(gridLayoutManager);
        list = new ArrayList<>();
        // Starts with only the placeholder, so a size of 1 means no image is chosen.
        list.add("999");
        adapter = new FeedImgAdapter(this, list);
        rv.setAdapter(adapter);
        adapter.setListene(this);
    }

    @OnClick({R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                MobclickAgent.onEvent(Feedbackctivity.this,"1068");
                if (TextUtils.isEmpty(etFeedback.getText().toString())){
                    onToast("请输入反馈意见!");
                }else{
                    // A size above 1 means at least one real image: the placeholder alone gives
                    // size 1, and three images leave no placeholder. Clearing urllist keeps URLs
                    // from an earlier attempt out of the new submission.
                    if (list.size() > 1){
                        upIndex = 0;
                        urllist.clear();
                        upFile();
                    }else{
                        upData();
                    }
                }
                break;
        }
    }

    @Override
    public void itemClick(int type, View view, int pos) {
        // After a removal, a placeholder is appended again if the list dropped below three and
        // does not already end with one; for example, deleting b from [a, b, c] gives [a, c, 999].
        if(type==0){//点击添加图片
            checkPermission();
        }else if(type==1){//删除图片
            list.remove(pos);
            adapter.notifyItemRemoved(pos);
            adapter.notifyItemRangeChanged(pos, list.size() - pos);
            if(list.size()<3){
                if (!list.get(list.size() - 1).equals("999")) {
                    list.add("999");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Replaces the trailing placeholder with the new path and re-adds a placeholder while below
     * three entries: [999] becomes [a, 999], then [a, b, 999], then [a, b, c] with none. An empty
     * url changes nothing but still refreshes the adapter.
     */
    private void addInitPic(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (list.size() > 0) {
                list.remove(list.size() - 1);
            }
            list.add(url);
            if (list.size() < 3) {
                list.add("999");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins the uploaded URLs with commas and no trailing comma, so ["u1", "u2"] gives "u1,u2". No
     * uploads give an empty string, which upData leaves out of the request.
     */
    private String getPic(){
        String picString = "";
        if(urllist.size()>0){
            for(int i=0;i<urllist.size();i++){
                picString = picString + urllist.get(i);
                if(i!=urllist.size()-1){
                    picString = picString + ",";
                }
            }
        }
        return picString;
    }

    /**
     * 从相册选择图片
     */
    private void choosePhoto() {
        Intent intentToPickPic = new Intent(Intent.ACTION_PICK, null);
        intentToPickPic.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentToPickPic, CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // The picked image's content Uri is resolved to a file path; a missing Uri or an
            // unresolvable path adds nothing.
            case CHOOSE_PHOTO:
                if (data != null)
                {
                    Uri uri = data.getData();

                    if (uri != null)
                    {
                        String path = FileUtils.getFilePathByUri(this, uri);
                        if (!TextUtils.isEmpty(path))
                        {
                            String thumbPath = doBitmap(path);
                            addInitPic(thumbPath);
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    private void upFile() {
        showLoading();
        // Uploads the file at upIndex; success2 advances the index and calls this again until no
        // real path remains.
        NetWorkUtils.upLoadFile(new File(list.get(upIndex)), 100013, this);
    }

    private void upData(){
        String content = etFeedback.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("Content", content);
        String pic = getPic();
        if (!TextUtils.isEmpty(pic)) {
            map.put("FileImg", pic);
        }
        NetWorkUtils.post(Feedbackctivity.this, map, "https://api.bookapp.example/FeedBack", 100014, Feedbackctivity.this);
        showLoading();
    }

    @Override
    public void success2(int tag, String json) {
        super.success2(tag, json);
        switch (tag) {
            case 100013://上传图片
                DataStringBean dataStringBean = new Gson().fromJson(json, DataStringBean.class);
                urllist.add(dataStringBean.getData());
                // Moves on only while the next entry exists and is not the placeholder. With [a,
                // b, 999], uploads run at indexes 0 and 1 and then upData runs; with [a, b, c],
                // the check fails at index 2 because there is no next entry.
                if (upIndex < list.size() - 1 && !list.get(upIndex + 1).equals("999")){
                    upIndex++;
                    upFile();
                }else{//全部上传完毕
                    upData();
                }
                break;
            case 100014:
                onToast("反馈成功!");
                finish();
                break;
        }
    }

    @Override
    public void fail2(Throwable throwable, int tag) {
        super.fail2(throwable, tag);
        // A failed upload stops the chain here; the next submit restarts it from index 0.
        if (tag == 100013) {//上传图片
            onToast("上传图片失败!");
        }
    }

    /**
     * Returns the path unchanged, so the picked file itself is uploaded.
     */
    private String doBitmap(String filePath)
    {
        return filePath;
    }

    public void checkPermission() {
        // Runtime permission requests exist only from API 23; older versions go straight to the
        // picker.
        if (Build.VERSION.SDK_INT >= 23) {
            int selfPermission1 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int selfPermission2 = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (selfPermission1 != 0 || selfPermission2 != 0) {
                String[] STORAGE = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                requestPermissions(STORAGE, REQUEST_PIC_PERMISSIONS);
            } else {
                requestPermissionSucc();
            }
        } else {
            requestPermissionSucc();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppLogger.e("onRequestPermissionsResult" + new Gson().toJson(grantResults));
        if (requestCode == REQUEST_PIC_PERMISSIONS) {
            // A non-zero result (not PERMISSION_GRANTED) for any permission ends with the failure
            // toast; the picker opens only when every one is granted.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != 0) {
                    requestPermissionFail();
                    return;
                }
            }
            requestPermissionSucc();
            return;
        }
    }

    public void requestPermissionSucc() {
        choosePhoto();
    }

    public void requestPermissionFail() {
        onToast("请开启权限!");
    }
}
