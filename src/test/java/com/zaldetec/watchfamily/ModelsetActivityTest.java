/*
 * Opens the phone setup tutorial with model and system extras, and checks the title, the number of
 * sections, a section title, and the image tags built from model, system, section letter and image
 * index.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.watchfamily.mvpo.ui.me.course.ModelsetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J13 the phone setup tutorial. */
@RunWith(RobolectricTestRunner.class)
public class ModelsetActivityTest {
    /**
     * model and system are codes used to pick sections and build image names; modeltext and
     * systemtext are joined into the title.
     */
    private static ModelsetActivity open(String model, String system) {
        Intent intent = new Intent().putExtra("model", model).putExtra("modeltext", "华为").putExtra("system", system).putExtra("systemtext", "EMUI " + system);
        return Robolectric.buildActivity(ModelsetActivity.class, intent).setup().get();
    }

    @Test
    public void sectionsFollowModelAndSystem() {
        ModelsetActivity activity = open("h", "10");
        assertEquals("品牌：华为  版本：EMUI 10", AppRun.text(activity, R.id.titletext));
        RecyclerView list = activity.findViewById(R.id.rl);
        assertEquals(5, list.getAdapter().getItemCount());
        View first = AppRun.row(list, 0);
        assertEquals("电池优化", ((TextView) first.findViewById(R.id.title)).getText().toString());
        ViewGroup images = first.findViewById(R.id.images);
        assertEquals(3, images.getChildCount());
        // the first letter picks the extension: "s" gives .jpg, others .png
        assertEquals("https://assets.example/image/location/course/h10a1.png", images.getChildAt(0).getTag());
        assertEquals("https://assets.example/image/location/course/sh10a3.jpg", images.getChildAt(2).getTag());
        View fourth = AppRun.row(list, 3);
        assertEquals("https://assets.example/image/location/course/h10d4.png",
                ((ViewGroup) fourth.findViewById(R.id.images)).getChildAt(3).getTag());

        // Model q with system 10 yields no sections at all.
        assertEquals(0, ((RecyclerView) open("q", "10").findViewById(R.id.rl)).getAdapter().getItemCount());
    }
}
