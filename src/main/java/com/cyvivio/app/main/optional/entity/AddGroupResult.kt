package com.cyvivio.app.main.optional.entity

/**
 * 新建分组的结果。NewOptionalModel.addGroup maps the whole reply object (not its "data") onto
 * this class, so the new group's fields stand at the top level of the reply.
 */
class AddGroupResult(
        /** 新分组id */
        var groupId: Int = 0,
        /** 新分组名称 */
        var groupName: String = "",
        /** 客户id */
        var customerId: Long = 0,
        /** 分组顺序 */
        var orderNo: Int = 0,
        /** 是否默认分组，1为默认 */
        var isDefault: Int = 0
)
