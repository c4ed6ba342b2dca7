/*
 * Maps positive integer module type codes to Gson TypeTokens that describe the BaseResponse
 * payload each module returns, so callers can choose a parse type by code. The object's init block
 * fills one SparseArray through registerType on first access, and getModuleTypes returns that same
 * array rather than a copy.
 */
package com.obdatix.customer.jobs.homepage.amodularization

import android.util.SparseArray
import com.google.gson.reflect.TypeToken
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.customer.jobs.job.entity.TodayResp
import com.obdatix.customer.jobs.job.entity.WorkListEntity
import com.obdatix.disciplehttp.response.BaseResponse

/**
 * 模块化模块type注册
 * type不大于0或typeToken为空时忽略
 */
object ModuleTypeRegistry {

    const val JUMP_LIST_TYPE_A = 1077

    const val JUMP_LIST_TYPE_B = 1008

    const val JUMP_LIST_TYPE_C = 1078

    const val JUMP_LIST_TYPE_D = 1047

    const val JUMP_LIST_TYPE_H = 1089

    const val WORK_LIST_TYPE_F = 1011

    const val TODAY_TYPE = 1003

    const val WORK_LIST_TYPE_G = 1088

    private val typeTokens = SparseArray<TypeToken<*>>()

    init {
        // Five codes (A, B, C, D and H) share the list-of-JumpEntity shape, and F and G share
        // WorkListEntity. The anonymous TypeToken subclasses keep the generic arguments available
        // at runtime.
        registerType(JUMP_LIST_TYPE_A, object : TypeToken<BaseResponse<List<JumpEntity>>>() {})
        registerType(JUMP_LIST_TYPE_B, object : TypeToken<BaseResponse<List<JumpEntity>>>() {})
        registerType(JUMP_LIST_TYPE_C, object : TypeToken<BaseResponse<List<JumpEntity>>>() {})
        registerType(JUMP_LIST_TYPE_D, object : TypeToken<BaseResponse<List<JumpEntity>>>() {})
        registerType(TODAY_TYPE, object : TypeToken<BaseResponse<TodayResp>>() {})
        registerType(WORK_LIST_TYPE_F, object : TypeToken<BaseResponse<WorkListEntity>>() {})

        registerType(WORK_LIST_TYPE_G, object : TypeToken<BaseResponse<WorkListEntity>>() {})

        registerType(JUMP_LIST_TYPE_H, object : TypeToken<BaseResponse<List<JumpEntity>>>() {})
    }

    private fun registerType(type: Int, typeToken: TypeToken<*>?) {
        if (type > 0 && typeToken != null) {
            typeTokens.put(type, typeToken)
        }
    }

    /**
     * Callers receive the live registry, so any put or remove they make changes every later
     * lookup.
     */
    public fun getModuleTypes(): SparseArray<TypeToken<*>> {
        return typeTokens
    }

}
