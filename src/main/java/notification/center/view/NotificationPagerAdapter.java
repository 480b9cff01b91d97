package notification.center.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelsavio.notificationcenter.ui.NotificationCenterActivity;

/** The notification centre's three tabs: subscription, detection and recommendation. */
public final class NotificationPagerAdapter extends FragmentPagerAdapter {
    public final NotificationCenterActivity activity;
    public final String[] titles;

    public NotificationPagerAdapter(NotificationCenterActivity activity, FragmentManager fragmentManager,
            String subscriptionTitle, String detectionTitle, String recommendTitle) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.titles = new String[]{subscriptionTitle, detectionTitle, recommendTitle};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return activity.detectionData;
            case 2:
                return activity.recommendData;
            default:
                return activity.subscriptionData;
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
