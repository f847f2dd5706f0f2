/*
 * Help-and-feedback contract: the presenter supplies the hotline number and working-time Strings
 * and loads the help list as an rx Subscription, while the view only hands out its HelpAdapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.HelpAdapter;

import rx.Subscription;

public interface IHelpAndFeedbackContract {
    interface IHelpAndFeedbackView extends IBaseView{
        HelpAdapter getHelpListAdapter();
    }

    interface HelpAndFeedbackPresenter {
        String getHotLineNumber();
        String getHotLineWorkTime();
        Subscription getHelpList();
    }
}
