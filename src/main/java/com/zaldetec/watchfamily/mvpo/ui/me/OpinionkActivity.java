/*
 * Collects a feedback or complaint text plus an optional image and sends both to the server
 * through ApiRetrofit. To attach an image, the user first passes a storage permission check
 * (checkDangerousPermissions, then onRequestPermissionsResult with request code 111), then picks
 * in the Matisse picker (request code 1). onActivityResult uploads the chosen file on a background
 * thread and stores the returned URL in photoPath. The submit button validates the text and calls
 * putfeedback with whatever photoPath holds at that moment. A "feedback" value in SharedUtil is
 * set to 1 in each onCreate and to 0 after a successful submission, which blocks a second
 * submission until the screen is created again.
 */
package com.zaldetec.watchfamily.mvpo.ui.me;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.Codeentity;
import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;
import com.zaldetec.watchfamily.mvpo.activity.MainActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.login.OneKeyLoginActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.question.UseTutorialActivity;
import com.zaldetec.watchfamily.toolutil.MyGlideEngine;
import com.zaldetec.watchfamily.toolutil.PhotoBitmapUtils;
import com.zaldetec.watchfamily.toolutil.PutObjectSamples;
import com.zaldetec.watchfamily.toolutil.SDCardUtil;
import com.zaldetec.watchfamily.toolutil.SharedUtil;
import com.zaldetec.watchfamily.toolutil.Showbuffer;
import com.zaldetec.watchfamily.toolutil.Showdiog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//反馈
public class OpinionkActivity extends BaseActivity {

    private EditText feeaback;
    /**
     * Remove-image icon, made visible once an image is picked and hidden again when tapped.
     */
    private ImageView close1;
    /**
     * Add-image button that also shows the picked image as a preview; it is reset to the add icon
     * when the attachment is removed.
     */
    private ImageView idjust;
    /**
     * Both storage permissions are requested together, but onRequestPermissionsResult decides only
     * from the first entry, READ_EXTERNAL_STORAGE.
     */
    String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Image value sent with the feedback: "x" when nothing is attached or after close1 clears it,
     * otherwise the URL returned by the upload started in onActivityResult.
     */
    private String photoPath = "x";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Window window = getWindow();
        // On API 21 and up, content is laid out under a transparent status bar; every older
        // version gets the translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_sign_in = findViewById(R.id.tv_sign_in);
        // Resetting the flag here re-enables submission each time the screen is created; onNext
        // sets it to 0 once the server accepts a submission.
        SharedUtil.putInt("feedback", 1);
        Button submission = findViewById(R.id.submission);
        idjust = findViewById(R.id.idjust);
        idjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens right away only when the permissions are already granted;
                // otherwise a request or an explanation dialog is shown, and the picker opens
                // later from onRequestPermissionsResult.
                if (checkDangerousPermissions(mPermissionList)) {
                    callGallery();
                }
            }
        });
        close1 = findViewById(R.id.close1);

        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the attachment also puts photoPath back to "x", so the next submit
                // sends no image URL.
                close1.setVisibility(View.GONE);
                idjust.setImageResource(R.drawable.icon_imageadd);
                photoPath = "x";
            }
        });
        feeaback = findViewById(R.id.feeaback);
        //获取焦点 弹出键盘
        feeaback.requestFocus();
        //判断输入框状态
        feeaback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The selected state only changes how the button looks; clicks are still handled
                // and validated in its click listener.
                if (editable.length() == 0) {  //判断是否有输入内容
                    submission.setSelected(false);  //无内容时按钮未选中
                } else {
                    submission.setSelected(true); //有内容时按钮选中
                }
            }
        });


        submission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = feeaback.getText().toString();  //将编辑框中输入的文本赋值给content字符串
                String phoneNumber = SharedUtil.getString("phonenumber");
                // Checks run in order: empty text shows a prompt, and an empty stored phone number
                // becomes "x". Text shorter than 5 characters is rejected, for example "abcd" with
                // length 4. Only then does the feedback flag choose between sending and showing
                // the duplicate notice.
                if ( !TextUtils.isEmpty(content) ) {
                    if ( TextUtils.isEmpty(phoneNumber) ) {
                        phoneNumber = "x";
                    }
                    if (content.length() < 5) {
                        Toast.makeText(OpinionkActivity.this, "反馈中最少输入5个字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A value of 0 means a submission from this screen already succeeded; the
                    // dialog says so, and cancelling it closes the screen.
                    if (SharedUtil.getInt("feedback") > 0) {
                        putfeedback(content, phoneNumber, photoPath);
                    } else {
                        new Showdiog().showfeedback(OpinionkActivity.this,
                                "我们已经收到您的反馈，请勿重复提交，谢谢。",
                                new Showdiog.OnClickListeners() {
                                    @Override
                                    public void determine() {

                                    }

                                    @Override
                                    public void onCancel() {
                                        finish();
                                    }
                                });
                    }
                } else {
                    Toast.makeText(OpinionkActivity.this, "请填写宝贵意见", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A non-null title extra turns the screen into a complaint form by replacing the header
        // and relabelling the submit button; submission still goes through putfeedback.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            tv_sign_in.setText(title);
            submission.setText("我要投诉");
        }
        //使用教程，未登录时跳转登录
        findViewById(R.id.lookuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged only by whether a userID is stored; the same null check guards
                // the tutorial, question and optimization entries, each sending the user to the
                // login screen otherwise.
                if (SharedUtil.getString("userID") != null) {
                    Intent intent = new Intent(OpinionkActivity.this, UseTutorialActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(OpinionkActivity.this, OneKeyLoginActivity.class));
                    Toast.makeText(OpinionkActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //问题答疑，未登录时跳转登录
        findViewById(R.id.lookproblem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(OpinionkActivity.this, QuestionActivity.class));
                } else {
                    startActivity(new Intent(OpinionkActivity.this, OneKeyLoginActivity.class));
                    Toast.makeText(OpinionkActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //优化页面，未登录时跳转登录
        findViewById(R.id.accurate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(OpinionkActivity.this, OptimizationActivity.class));
                } else {
                    startActivity(new Intent(OpinionkActivity.this, OneKeyLoginActivity.class));
                    Toast.makeText(OpinionkActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Sends the text and image value under the stored userID, or "游客" when none is stored. The
     * result arrives on the main thread. A failed request is printed and the user is asked to check
     * the network.
     */
    private void putfeedback(String str, String phoneNumber, String imageurl) {
        ApiRetrofit.getInstance().getApiService()
                .addSuggestions(
                        SharedUtil.getString("userID") == null ? "游客" : SharedUtil.getString("userID"),
                        str,
                        imageurl
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure ends here and leaves the feedback flag unchanged, so
                        // the user can submit again.
                        System.out.println(e);
                        Toast.makeText(OpinionkActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity);
                        Toast.makeText(OpinionkActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        // A code of 1 counts as accepted: the flag is cleared so later taps show
                        // the duplicate notice, and cancelling the thank-you dialog closes the
                        // screen. Any other code only shows the server message, leaving the flag
                        // at 1 so the user can retry.
                        if (codeentity.getCode() == 1) {
                            SharedUtil.putInt("feedback", 0);
                            new Showdiog().showfeedback(OpinionkActivity.this,
                                    "我们已经收到您的反馈，感谢您的支持与反馈。",
                                    new Showdiog.OnClickListeners() {
                                        @Override
                                        public void determine() {

                                        }

                                        @Override
                                        public void onCancel() {
                                            finish();
                                        }
                                    });
                        }
                    }
                });
    }

    private void callGallery() {
        // Allows one JPEG, PNG or GIF and offers camera capture, whose files are shared through
        // the FileProvider authority packageName + ".provider". The pick returns to
        // onActivityResult with request code 1.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".provider"))
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or a null intent is ignored, so photoPath and the preview keep their
        // previous state.
        if (resultCode == RESULT_OK && intent != null) {
            if (requestCode == 1) {
                // Because maxSelectable is 1, only the first URI is used; it is turned into a file
                // path, since the rotation and upload helpers are given a path.
                List<Uri> uris = Matisse.obtainResult(intent);
                Log.d("printm", this.getClass().getSimpleName() + ">>>>------------->" + uris.get(0));
                String photoPaths = SDCardUtil.getphonepath(this, uris.get(0));
                Log.d("printm", this.getClass().getSimpleName() + ">>>>----x--------->" + photoPaths);
                Glide.with(this).load(photoPaths).into(idjust);
                close1.setVisibility(View.VISIBLE);
                // The loading dialog stays up until the upload reports success or failure, while
                // the preview and remove icon are already shown.
                Showbuffer showbuffer = new Showbuffer().showdialog(this);
                // Rotation handling and the upload both run off the main thread, in that order, on
                // the same path.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoBitmapUtils.amendRotatePhoto(photoPaths, OpinionkActivity.this);
                        PutObjectSamples putObjectSamples = new PutObjectSamples(
                                OpinionkActivity.this,
                                "example-bucket",
                                "feedbackimage/",
                                photoPaths,
                                new PutObjectSamples.Putimage() {
                                    @Override
                                    public void onSuccess(String url) {
                                        // Until this runs, photoPath keeps its old value, so a
                                        // submit made during the upload sends "x" or an earlier
                                        // URL; on failure photoPath is not changed even though the
                                        // preview stays visible.
                                        photoPath = url;
                                        showbuffer.closedialog();
                                    }

                                    @Override
                                    public void onFailure() {
                                        Toast.makeText(OpinionkActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                        showbuffer.closedialog();
                                    }
                                });
                        //异步上传
                        putObjectSamples.asyncPutObjectFromLocalFile();
                    }
                }).start();
            }
        }
    }

    /**
     * 通过微信分享文件
     */
    public void shareTxtFile(Context context, String path) {
        // 判断文件是否存在
        File pathFile = new File(path);
        // A missing file only shows a toast and returns without starting any activity.
        if (!pathFile.exists()) {
            Toast.makeText(OpinionkActivity.this, "日志未生成", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);  // 设置分享行为
        // setPackage limits the share to that single app, so if it is not installed startActivity
        // throws ActivityNotFoundException.
        share_intent.setPackage("com.tencent.mm");
        share_intent.setType("text/plain");  // 设置分享内容的类型
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //SDK版本>=24时使用FileProvider生成文件Uri
            contentUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", new File(path));
        } else {
            contentUri = Uri.fromFile(new File(path));
        }
        share_intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        context.startActivity(share_intent);
    }

    /**
     * 6.0以上动态权限申请
     *
     * @param strings 动态权限
     * @return 权限是否已全部授予
     */
    public boolean checkDangerousPermissions(String[] strings) {
        // Runtime permissions start at API 23; below that they are granted at install time, so
        // true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (SharedUtil.getString("appStore").contains("华为")) {
            if (MainActivity.checkDangerousPermission(this, strings)) {
                return true;
            }
            new Showdiog().showpermissionex(OpinionkActivity.this, new Showdiog.OnClickListeners() {
                @Override
                public void determine() {
                    for (int i = 0; i < mPermissionList.length; i++) {
                        if (ContextCompat.checkSelfPermission(OpinionkActivity.this, mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(OpinionkActivity.this, mPermissionList, 111);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            return false;
        } else {
            // At the first missing permission, the whole list is requested once and false is
            // returned; true comes back only when every entry of mPermissionList is already
            // granted.
            for (int i = 0; i < mPermissionList.length; i++) {
                if (ContextCompat.checkSelfPermission(this, mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, mPermissionList, 111);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 请求权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 111 is handled, and only the first result is checked. If it is
        // granted, the picker opens. If not, and the system will no longer show a rationale, the
        // user is pointed to settings. An empty result array, as a cancelled request gives, goes
        // straight to the rationale check.
        if (requestCode == 111) {
            //如果请求被取消，则结果数组为空。
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callGallery();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // 已经禁止提示了
                Toast.makeText(this, "请前往设置界面打开读取存储权限,需要授权才能访问相册", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
