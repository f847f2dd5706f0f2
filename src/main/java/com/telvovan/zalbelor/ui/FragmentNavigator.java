/*
 * Switches the fragment shown in a container view through static helpers that follow one sequence.
 * Each helper finds or creates the fragment keyed by its class's simple name and clears the
 * user-visible hint on every visible fragment. It then replaces the container's content under that
 * tag, commits allowing state loss, and sets the new fragment's hint to true. The three public
 * entry points differ in whether an existing tagged fragment is reused, whether slide animations
 * and a back-stack entry are added, and whether the fragment is returned.
 */
package com.telvovan.zalbelor.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.zalbelor.R;

import java.util.List;

/**
 * Fragment导航工具，方便Fragment的管理和切换
 */
public class FragmentNavigator {

    /**
     * 替换Fragment
     */
    public static Fragment replaceFragment(@NonNull FragmentManager fragmentManager, @NonNull Class<? extends Fragment> clazz, int containerViewId, Bundle bundle){
        // Despite the @NonNull annotations, nulls are checked here and give a null return instead
        // of an exception.
        if(null == fragmentManager || null == clazz){
            return null;
        }
        // Lookup by simple class name means one instance per class is reused: if a fragment with
        // that tag already exists, it is put back and the new bundle is ignored, since
        // setArguments is only called on a fresh instance.
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getSimpleName());
        if(null == fragment) {
            try {
                // Class.newInstance needs an accessible no-argument constructor; any failure is
                // printed and the method returns null before any transaction is begun.
                fragment = clazz.newInstance();
                fragment.setArguments(bundle);
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        // Runs before the transaction, so every fragment visible now gets hint false and only the
        // fragment passed on gets true at the end.
        hideVisibleFragments(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //将当前Fragment替换，并给定tag 标签
        String tag = clazz.getSimpleName();
        // transaction.replace is evaluated as an argument, so the replace is already recorded on
        // the transaction before the analytics hook receives it.
        VdsAgent.onFragmentTransactionReplace(transaction, containerViewId, fragment, tag, transaction.replace(containerViewId, fragment, tag));
        commitTransaction(transaction);
        // Set right after the commit is scheduled, so the fragment may not yet have its view
        // attached when its hint becomes true.
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /**
     * 替换Fragment，并存入BackStack
     */
    public static void replaceFragmentWithBackStack(@NonNull FragmentManager fragmentManager, @NonNull Class<? extends Fragment> clazz, int containerViewId, Bundle bundle){
        if(null == fragmentManager || null == clazz){
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getSimpleName());
        if(null == fragment) {
            try {
                fragment = clazz.newInstance();
                fragment.setArguments(bundle);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
        }
        hideVisibleFragments(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Argument order is enter, exit, popEnter, popExit: the new fragment slides in from the
        // right, the old one out to the left, and popping reverses the direction.
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        //将当前Fragment替换，并给定tag 标签
        String tag = clazz.getSimpleName();
        VdsAgent.onFragmentTransactionReplace(transaction, containerViewId, fragment, tag, transaction.replace(containerViewId, fragment, tag));
        // 将当次替换的Fragment 加入到回退栈，也给定tag 标签
        transaction.addToBackStack(clazz.getSimpleName()) ;
        commitTransaction(transaction);
        fragment.setUserVisibleHint(true);
    }

    /**
     * 每次新建Fragment实例进行替换，存入BackStack并返回该Fragment
     */
    public static Fragment replaceFragmentWithBackStackAndReturn(@NonNull FragmentManager fragmentManager, @NonNull Class<? extends Fragment> clazz, int containerViewId, Bundle bundle){
        if(null == fragmentManager || null == clazz){
            return null;
        }
        Fragment fragment;
        try {
            // There is no tag lookup here, so every call creates a fresh instance with the given
            // bundle, and repeated calls can leave several back-stack entries with the same tag.
            fragment = clazz.newInstance();
            fragment.setArguments(bundle);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        hideVisibleFragments(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        //将当前Fragment替换，并给定tag 标签
        String tag = clazz.getSimpleName();
        VdsAgent.onFragmentTransactionReplace(transaction, containerViewId, fragment, tag, transaction.replace(containerViewId, fragment, tag));
        // 将当次替换的Fragment 加入到回退栈，也给定tag 标签
        transaction.addToBackStack(clazz.getSimpleName()) ;
        commitTransaction(transaction);
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /**
     * 将当前可见的Fragment标记为对用户不可见
     */
    public static void hideVisibleFragments(@NonNull FragmentManager fragmentManager){
        // getFragments may give null or an empty list and may contain null entries, hence both
        // checks.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if(null == fragmentList || fragmentList.size() == 0){
            return;
        }
        for (Fragment fragment : fragmentList){
            // Only fragments whose isVisible is true are touched; hidden or detached ones keep
            // their current hint.
            if(null != fragment && fragment.isVisible()){
                fragment.setUserVisibleHint(false);
            }
        }
    }

    private static void commitTransaction(FragmentTransaction transaction){
        // Allowing state loss lets a commit issued after the activity saved its state go through
        // instead of throwing, but the change can be lost if the activity is restored from that
        // saved state.
        transaction.commitAllowingStateLoss();
    }

}
