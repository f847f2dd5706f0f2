/*
 * Binds each contract row by showing the contract name from a ContractBean.
 */
package com.telvovan.zalbelor.ui.adapter

import android.content.Context

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.ContractBean

class ContractAdapter(context: Context, layoutId: Int) : BaseListAdapter<Any>(context, layoutId) {


    override fun convert(holder: ViewHolder, o: Any?) {
        // The cast lets a null item through but throws for an item of any other type.
        bindContract(holder, o as ContractBean?)
    }

    protected fun bindContract(holder: ViewHolder?, bean: ContractBean?) {
        holder?.setText(R.id.tv_contract_name, bean?.contractName)
    }

}
