/*
 * Feeds a ViewPager from two parallel lists, where the fragment and the title at the same index
 * form one tab. addFragment appends to both lists and then calls notifyDataSetChanged.
 * removeDownloadFragment removes the first "DOWNLOAD" title and the given fragment. The two lists
 * stay paired only if that title was added together with that fragment.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velradex.backgroundchanger.eraser.DownloadStickerFragment;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, 1);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    public void removeDownloadFragment(DownloadStickerFragment fragment) {
        titles.remove("DOWNLOAD");
        fragments.remove(fragment);
        notifyDataSetChanged();
    }
}
