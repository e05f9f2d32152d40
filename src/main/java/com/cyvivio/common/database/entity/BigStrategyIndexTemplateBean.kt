package com.cyvivio.common.database.entity

import androidx.room.Entity

/**
 * 大盘指标公式
 */
@Entity(tableName = "big_strategy_template")
class BigStrategyIndexTemplateBean(
    name: String,
    mainSkills: List<String>?,
    subSkills: List<String>?,
    needPermission: Boolean
) : IndexTemplateBean(name, mainSkills, subSkills, needPermission)
