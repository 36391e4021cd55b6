// Stand-in for the image banner: hands on to the platform's ViewFlipper, one page per datum made
// by the holder, turning every given interval.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends ViewFlipper {
    public enum PageIndicatorAlign {ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL}

    private int[] pageIndicator;
    private PageIndicatorAlign indicatorAlign;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), i, datas.get(i));
            addView(page);
        }
        return this;
    }

    public ConvenientBanner<T> startTurning(long interval) {
        setFlipInterval((int) interval);
        startFlipping();
        return this;
    }

    /**
     * The ids are only stored, and this stub draws no page indicator, unlike the library, which
     * shows one.
     */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorIds) {
        pageIndicator = indicatorIds;
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        indicatorAlign = align;
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        setOnClickListener(v -> listener.onItemClick(getDisplayedChild()));
        return this;
    }
}
