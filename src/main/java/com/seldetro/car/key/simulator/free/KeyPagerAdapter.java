/*
 * Maps each of six pager positions to a new remote fragment, which MainActivity's ViewPager
 * requests as pages are needed.
 */
package com.seldetro.car.key.simulator.free;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Serves the six remotes to MainActivity's pager, in swipe order.
 */
class KeyPagerAdapter extends FragmentPagerAdapter
{
    KeyPagerAdapter(FragmentManager manager){
        super(manager);
    }

    @Override
    public Fragment getItem(int position){
        // Position 5 and any other unmatched value fall to the default, so getCount must stay 6 to
        // keep positions 0 to 5.
        switch(position){
            case 0: return new KeyOneFragment();
            case 1: return new KeyTwoFragment();
            case 2: return new KeyFourFragment();
            case 3: return new KeyFiveFragment();
            case 4: return new SixButtonFragment();
            default: return new SevenButtonFragment();
        }
    }

    @Override
    public int getCount(){
        return 6;
    }
}
