/*
 * Drives the customer service screen. It loads quick questions into one adapter and pages through
 * groups of guessed questions, three at a time, across three adapters. The fetched groups are
 * cached together with an offset that refreshGuessQuestions advances on each call, so repeated
 * calls cycle through every group and wrap back to the start. Each slot's question count is kept
 * for the view's size getters, while each adapter shows at most three questions.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.ICustomerServiceContract
import com.telvovan.zalbelor.model.bean.GuessQuestionTypeBean
import com.telvovan.zalbelor.model.bean.QuickQuestionBean

class CustomerServicePresenter(view: ICustomerServiceContract.ICustomerServiceView): BasePresenter<ICustomerServiceContract.ICustomerServiceView>(), ICustomerServiceContract.ICustomerServicePresenter {

    init {
        attachView(view)
    }
    /**
     * 控制猜你想问的显示与隐藏
     */
    private var firstGuessQuestionsSize = 0
    /**
     * Each slot size is set by refreshGuessQuestions from the group placed in that slot. The
     * second and third sizes are reset to 0 when their slot is left empty.
     */
    override fun getFirstGuessQuestionsSize() = firstGuessQuestionsSize
    private var secondGuessQuestionsSize = 0
    override fun getSecondGuessQuestionsSize() = secondGuessQuestionsSize
    private var thirdGuessQuestionsSize = 0
    override fun getThirdGuessQuestionsSize() = thirdGuessQuestionsSize
    /**
     * Index of the first group the next refresh will show. It is only ever 0 or a multiple of 3,
     * and it never exceeds the list size.
     */
    private var guessQuestionOffset: Int = 0//偏移量
    /**
     * Last non-empty group list from the server; refreshes read from it without making a new
     * request.
     */
    private var guessQuestionTypes: ArrayList<GuessQuestionTypeBean> = ArrayList()

    override fun getQuickQuestions() {
        mServerApi.getQuickQuestions("APP").subscribe(object : BaseObjectObserver<ArrayList<QuickQuestionBean>>(view) {
            override fun onSuccess(o: ArrayList<QuickQuestionBean>?) {
                showQuickQuestions(o)
            }
            private fun showQuickQuestions(data: ArrayList<QuickQuestionBean>?) {
                super.onSuccess(data)
                // A null or empty reply leaves whatever the adapter already shows.
                if (data == null || data.isEmpty()) {
                    return
                }
                this@CustomerServicePresenter.view.quickQuestionAdapter.setQuestions(data)
            }
            override fun onWrong(r: Int, desc: String?) {
                // Replaces the server's description with an empty one before the base failure
                // handling runs.
                super.onWrong(r,"")
            }

        })
    }

    override fun getGuessQuestions() {
        mServerApi.getGuessQuestionsList("").subscribe(object: BaseObjectObserver<ArrayList<GuessQuestionTypeBean>>(view){
            override fun onSuccess(o: ArrayList<GuessQuestionTypeBean>?) {
                showGuessQuestions(o)
            }

            private fun showGuessQuestions(data: ArrayList<GuessQuestionTypeBean>?) {
                super.onSuccess(data)
                if (data == null || data.isEmpty()) {
                    // With no groups, all three slots are hidden and the cached list and offset
                    // stay as they were.
                    view.setGuessQuestionsVisible(false, false, false)
                    return
                }
                // Replaces the cached groups but keeps the old offset, so a reload continues from
                // where paging stood, unless the new list is shorter than that offset.
                guessQuestionTypes = data
                // For example, offset 6 with a new list of 4 groups resets to 0. Offset 6 with 6
                // groups stays, and the refresh then wraps to the start.
                if (guessQuestionOffset > data.size) {
                    guessQuestionOffset = 0
                }
                refreshGuessQuestions()
            }

            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, desc)
                // A failed request hides the slots but keeps any cached groups, so a later refresh
                // can still show them.
                view.setGuessQuestionsVisible(false, false, false)
            }
        })
    }

    /**
     * With 7 groups, successive calls show groups 0-2, then 3-5, then only group 6 with the offset
     * back at 0, then 0-2 again.
     */
    override fun refreshGuessQuestions() {
        thirdGuessQuestionsSize = 0
        secondGuessQuestionsSize = 0
        thirdGuessQuestionsSize = 0
        view.firstGuessQuestionAdapter.clearData()
        view.secondGuessQuestionAdapter.clearData()
        view.thirdGuessQuestionAdapter.clearData()
        // Number of groups not yet shown in this cycle. It is 0 when the previous call showed
        // exactly the last three.
        val realCount = guessQuestionTypes.size - guessQuestionOffset
        if (guessQuestionTypes.size == 0) {
            view.setGuessQuestionsVisible(false, false, false)  //第一次进入且服务端没有数据，直接隐藏
            return
        } else if (realCount == 1) {  //如果只剩一组数据
            // A single remaining group is the last one in the list. It goes in slot one, and the
            // offset restarts at 0.
            firstGuessQuestionsSize = guessQuestionTypes[guessQuestionTypes.size - 1].detailList.size
            view.firstGuessQuestionAdapter.addDatas(guessQuestionTypes[guessQuestionTypes.size - 1].detailList)
            // The last argument tells the view that the group has more than three questions, which
            // is more than the adapter shows once setMaxVisibleCount(3) applies.
            view.setGuessQuestionType(0, guessQuestionTypes[guessQuestionTypes.size - 1].name, guessQuestionTypes[guessQuestionTypes.size - 1].iconUrl, firstGuessQuestionsSize > 3)
            view.setGuessQuestionsVisible(true, false, false)
            guessQuestionOffset = 0
        } else if (realCount == 2) { //如果只剩两组数据
            // Two remaining groups are the last two in the list. They fill slots one and two, slot
            // three is hidden, and the offset restarts at 0.
            firstGuessQuestionsSize = guessQuestionTypes[guessQuestionTypes.size - 2].detailList.size
            secondGuessQuestionsSize = guessQuestionTypes[guessQuestionTypes.size - 1].detailList.size
            view.firstGuessQuestionAdapter.addDatas(guessQuestionTypes[guessQuestionTypes.size - 2].detailList)
            view.secondGuessQuestionAdapter.addDatas(guessQuestionTypes[guessQuestionTypes.size - 1].detailList)
            view.setGuessQuestionType(0, guessQuestionTypes[guessQuestionTypes.size - 2].name, guessQuestionTypes[guessQuestionTypes.size - 2].iconUrl, firstGuessQuestionsSize > 3)
            view.setGuessQuestionType(1, guessQuestionTypes[guessQuestionTypes.size - 1].name, guessQuestionTypes[guessQuestionTypes.size - 1].iconUrl, secondGuessQuestionsSize > 3)
            view.setGuessQuestionsVisible(true, true, false)
            guessQuestionOffset = 0
        } else if (realCount == 0) {
            // The offset equals the list size, so the cycle starts over from the first three
            // groups and the offset becomes 3. With 6 groups, this follows the call that showed
            // groups 3-5.
            firstGuessQuestionsSize = guessQuestionTypes[0].detailList.size
            secondGuessQuestionsSize = guessQuestionTypes[1].detailList.size
            thirdGuessQuestionsSize = guessQuestionTypes[2].detailList.size
            view.firstGuessQuestionAdapter.addDatas(guessQuestionTypes[0].detailList)
            view.secondGuessQuestionAdapter.addDatas(guessQuestionTypes[1].detailList)
            view.thirdGuessQuestionAdapter.addDatas(guessQuestionTypes[2].detailList)
            view.setGuessQuestionType(0, guessQuestionTypes[0].name, guessQuestionTypes[0].iconUrl, firstGuessQuestionsSize > 3)
            view.setGuessQuestionType(1, guessQuestionTypes[1].name, guessQuestionTypes[1].iconUrl, secondGuessQuestionsSize > 3)
            view.setGuessQuestionType(2, guessQuestionTypes[2].name, guessQuestionTypes[2].iconUrl, thirdGuessQuestionsSize > 3)
            view.setGuessQuestionsVisible(true, true, true)
            guessQuestionOffset = 3
        } else {
            // Three or more groups remain, so the next three from the offset are shown. With 5
            // groups at offset 0, this shows 0-2, and the next call takes the two-group branch for
            // groups 3 and 4.
            firstGuessQuestionsSize = guessQuestionTypes[guessQuestionOffset].detailList.size
            secondGuessQuestionsSize = guessQuestionTypes[guessQuestionOffset + 1].detailList.size
            thirdGuessQuestionsSize = guessQuestionTypes[guessQuestionOffset + 2].detailList.size
            view.firstGuessQuestionAdapter.addDatas(guessQuestionTypes[guessQuestionOffset].detailList)
            view.secondGuessQuestionAdapter.addDatas(guessQuestionTypes[guessQuestionOffset + 1].detailList)
            view.thirdGuessQuestionAdapter.addDatas(guessQuestionTypes[guessQuestionOffset + 2].detailList)
            view.setGuessQuestionType(0, guessQuestionTypes[guessQuestionOffset].name, guessQuestionTypes[guessQuestionOffset].iconUrl, firstGuessQuestionsSize > 3)
            view.setGuessQuestionType(1, guessQuestionTypes[guessQuestionOffset + 1].name, guessQuestionTypes[guessQuestionOffset + 1].iconUrl, secondGuessQuestionsSize > 3)
            view.setGuessQuestionType(2, guessQuestionTypes[guessQuestionOffset + 2].name, guessQuestionTypes[guessQuestionOffset + 2].iconUrl, thirdGuessQuestionsSize > 3)
            view.setGuessQuestionsVisible(true, true, true)
            guessQuestionOffset += 3
        }
        // The limit is applied after the data is added, while the slot sizes above still hold each
        // group's full count.
        view.firstGuessQuestionAdapter.setMaxVisibleCount(3)
        view.secondGuessQuestionAdapter.setMaxVisibleCount(3)
        view.thirdGuessQuestionAdapter.setMaxVisibleCount(3)
    }
}
