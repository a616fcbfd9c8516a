/*
 * Gives ViewPager pages a parallax effect. The image with the given id inside each page moves by
 * half the page's offset in the opposite direction, so it seems to scroll at half speed.
 */
package pl.norririo.framework.view;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

@TargetApi(11)
public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    int id;

    public ParallaxPageTransformer(int itemViewId) {
        this.id = itemViewId;
    }

    ImageView dummyImageView;

    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();

        dummyImageView = (ImageView) view.findViewById(id);

        if (position < -1) {
            view.setAlpha(1f);
        } else if (position <= 1) {

            // Each page must contain an ImageView with that id. Position 0.5 with width 600 gives
            // -150; the width is halved in integer arithmetic, so a width of 601 also gives 300.
            dummyImageView.setTranslationX(-position * (pageWidth / 2)); //Half the normal speed
        } else {
            view.setAlpha(1);
        }

    }
}
