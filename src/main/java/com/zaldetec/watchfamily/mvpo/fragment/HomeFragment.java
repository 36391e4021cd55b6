/*
 * Holds the home page's banner view holder, which draws each banner page from a drawable resource
 * id.
 */
package com.zaldetec.watchfamily.mvpo.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * The home page; its banner pages are local drawables.
 */
public class HomeFragment extends Fragment {
    /**
     * createView builds the image view and UpdateUI sets its picture, so UpdateUI needs createView
     * to have run first on the same holder.
     */
    public static class LocalImageHolderView implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the picture to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }
}
