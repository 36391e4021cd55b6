/*
 * Shows a support screen with an email address passed in by the caller, a copy button for that
 * address and an image loaded from a remote URL, all under a transparent status bar. The address
 * comes from the "emailnumber" intent extra. When that extra is missing or empty, the whole email
 * row is hidden and no copy listener is attached. Copying goes through
 * PhoneActivity.copyToClipboard, and the close icon simply finishes the activity.
 */
package com.zaldetec.watchfamily.mvpo.ui.me;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zaldetec.watchfamily.R;

public class EmailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);

        // On API 21 and up the layout extends under the status bar and the bar is painted
        // transparent; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take
        // effect. API 19 and 20 fall back to a translucent bar, and older versions keep the
        // default bar.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String emilstr = getIntent().getStringExtra("emailnumber");
        RelativeLayout youxiangry = findViewById(R.id.youxiangry);
        // The copy listener captures emilstr itself, so it copies the extra's value rather than
        // the TextView text with its label prefix.
        if ( !TextUtils.isEmpty(emilstr) ) {
            TextView emiltext = findViewById(R.id.emiltext);
            emiltext.setText("邮箱："+emilstr);
            findViewById(R.id.emailcopy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ( !TextUtils.isEmpty(emilstr) ) {
                        PhoneActivity.copyToClipboard(EmailActivity.this, emilstr);
                        Toast.makeText(EmailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(EmailActivity.this, "邮箱获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            youxiangry.setVisibility(View.GONE);
        }

        ImageView image = findViewById(R.id.image);
        Glide.with(this).load("https://example-bucket.oss.example/image/kefu/icon_shqy.jpg").into(image);
    }
}
