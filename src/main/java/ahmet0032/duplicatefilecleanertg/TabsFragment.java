/*
 * Hosts a tab strip and a pager. The pager's adapter creates one page fragment per position, and a
 * posted task binds the tabs to the pager. Both widgets sit in public static fields, so they refer
 * to the views of the most recently built TabsFragment.
 */
package ahmet0032.duplicatefilecleanertg;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TabsFragment extends android.support.v4.app.Fragment {

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * This must equal the number of cases in getItem and getPageTitle. Positions from 5 upward get a null
     * fragment and a null title.
     */
    public static int page_cnt = 5;

    // builds the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the view is not attached here; the fragment manager adds the
        // returned view.
        View view = inflater.inflate(R.layout.tab_layout,null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager makes the page fragments children of this fragment.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        // setupWithViewPager runs in a posted task after onCreateView has returned, and takes each
        // tab's text from getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return view;
    }

    /**
     * An inner class, so getPageTitle can reach TabsFragment.this.getString.
     */
    class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        // number of pages
        @Override
        public int getCount() {
            // page_cnt is public and static, so changing it alters the page count for every
            // instance.
            return page_cnt;
        }

        // fragment of a page
        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
            // and each call builds a fresh fragment of that position's type.
            android.support.v4.app.Fragment frag = null;
            switch (position) {
                case 0:
                    frag = new DocumentFragment();
                    break;
                case 1:
                    frag = new ImageFragment();
                    break;
                case 2:
                    frag = new VideoFragment();
                    break;
                case 3:
                    frag = new DuplicateFilesFragment();
                    break;
                case 4:
                    frag = new OtherFragment();
                    break;
            }
            return frag;
        }

        // title of a page
        @Override
        public CharSequence getPageTitle(int position) {

            // Titles come from string resources, so they can only be read while the fragment is
            // attached to a context.
            String title = null;
            switch (position) {
                case 0:
                    title = TabsFragment.this.getString(R.string.tab_title_doc);
                    break;
                case 1:
                    title = TabsFragment.this.getString(R.string.tab_title_image);
                    break;
                case 2:
                    title = TabsFragment.this.getString(R.string.tab_title_video);
                    break;
                case 3:
                    title = TabsFragment.this.getString(R.string.tab_title_audio);
                    break;
                case 4:
                    title = TabsFragment.this.getString(R.string.tab_title_other);
                    break;
            }
            return title;
        }
    }
}
