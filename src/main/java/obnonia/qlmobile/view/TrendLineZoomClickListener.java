/*
 * Toggles the trend screen between a full-width chart and a split layout with a right panel,
 * flipping the static splitLayout flag that all TrendLineView instances share. Both directions
 * resize the chart, place detailLayout at the chart's line top, swap the zoom button image at
 * alpha 200 of 255, and show or hide rightPanel. Afterwards a shown popup is hidden and the view
 * redrawn.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import obnonia.qlmobile.huatai.hk.R;

class TrendLineZoomClickListener implements View.OnClickListener {
    final TrendLineView trendLineView;

    TrendLineZoomClickListener(TrendLineView trendLineView) {
        this.trendLineView = trendLineView;
    }

    @Override
    public void onClick(View v) {
        ViewGroup.LayoutParams lp;
        // splitLayout true means the panel is currently shown, so this branch collapses to the
        // full-width chart and hides the panel.
        if (TrendLineView.splitLayout) {
            lp = this.trendLineView.trendView.getLayoutParams();
            lp.width = -1;
            this.trendLineView.trendView.setLayoutParams(lp);
            FrameLayout.LayoutParams detailLP = (FrameLayout.LayoutParams) this.trendLineView.detailLayout.getLayoutParams();
            // The previous top margin is added back before the line top is subtracted in both branches.
            detailLP.height += detailLP.topMargin - this.trendLineView.trendView.getLineTop();
            detailLP.gravity = 53;
            detailLP.topMargin = this.trendLineView.trendView.getLineTop();
            detailLP.rightMargin = 0;
            this.trendLineView.detailLayout.setLayoutParams(detailLP);
            this.trendLineView.simpleDetailButton.setBackgroundResource(R.drawable.zoom_left);
            this.trendLineView.simpleDetailButton.getBackground().setAlpha(200);
            this.trendLineView.rightPanel.setVisibility(View.GONE);
        } else {
            lp = this.trendLineView.trendView.getLayoutParams();
            // With a width of 1080 pixels, the chart gets 720, the panel 360, and detailLayout is
            // held 360 in from the right edge.
            lp.width = (this.trendLineView.app.displayMetrics.widthPixels * 2) / 3;
            this.trendLineView.trendView.setLayoutParams(lp);
            lp = this.trendLineView.rightPanel.getLayoutParams();
            lp.width = (this.trendLineView.app.displayMetrics.widthPixels * 1) / 3;
            this.trendLineView.rightPanel.setLayoutParams(lp);
            FrameLayout.LayoutParams detailLP = (FrameLayout.LayoutParams) this.trendLineView.detailLayout.getLayoutParams();
            // The bottom edge stays put: top margin 40, line top 60 and height 300 give height 280
            // at top 60, still ending at 340.
            detailLP.height += detailLP.topMargin - this.trendLineView.trendView.getLineTop();
            detailLP.gravity = 53;
            detailLP.topMargin = this.trendLineView.trendView.getLineTop();
            detailLP.rightMargin = (this.trendLineView.app.displayMetrics.widthPixels * 1) / 3;
            this.trendLineView.detailLayout.setLayoutParams(detailLP);
            this.trendLineView.simpleDetailButton.setBackgroundResource(R.drawable.zoom_right);
            this.trendLineView.simpleDetailButton.getBackground().setAlpha(200);
            this.trendLineView.rightPanel.setVisibility(View.VISIBLE);
        }
        TrendLineView.splitLayout = !TrendLineView.splitLayout;
        if (this.trendLineView.popupShown) {
            this.trendLineView.hidePopup();
            this.trendLineView.invalidate();
        }
    }
}
