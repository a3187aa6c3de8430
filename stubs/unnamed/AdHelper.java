package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad helper, an ad service that is not rebuilt here: it hands out an empty
 * layout for the ad slot and loads no ad.
 */
public class AdHelper {

	public LinearLayout createAdLayout(Activity activity) {
		return new LinearLayout(activity);
	}

	public void loadAds(Activity activity) {
	}
}
