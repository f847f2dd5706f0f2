/*
 * A class, not an interface, nesting public presenter and view interfaces for a paged evaluation
 * list with replies; the view extends IBaseView and exposes its list adapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.ReplyInfoBean;
import com.telvovan.zalbelor.ui.adapter.AllEvaluationListAdapter;

public class IAllEvaluationContract {
    public interface IAllEvaluationPresenter{
        void submitThumbNum(String showCommentId,String commentId,int commentType);
        void getEvaluationList(int pageNum, int pageSize);
        void showMoreReply(int commentType);
        void sendReply(ReplyInfoBean replyInfoBean,String content);
        void checkEvaluationStatus(int commentType);
    }
    public interface IAllEvaluationView extends IBaseView{
        AllEvaluationListAdapter getAllEvaluationAdapter();
        void setupLoadMoreSuccess();
        void setupLoadMoreFaild();
        /**
         * Takes two flags: whether further loading stays enabled, and whether the call came from a
         * load-more.
         */
        void setupLoadMoreFinish(boolean loadMoreEnable,boolean isLoadMore);
        void setCouldEvaluation(boolean couldEvaluation);
    }
}
