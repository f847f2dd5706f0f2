/*
 * Balance amounts are kept as strings, so callers must parse them before any arithmetic.
 */
package com.telvovan.zalbelor.model.bean

import com.telvovan.zalbelor.base.BaseBean

data class DepositBalanceBean(var depositoryBalance: String, //存管账户余额（包含冻结金额）
                              var balance: String,        //可用余额
                              var frozen: String          //冻结金额
) : BaseBean()
