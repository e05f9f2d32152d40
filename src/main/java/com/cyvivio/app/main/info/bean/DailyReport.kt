package com.cyvivio.app.main.info.bean

/**
 * One daily report of the info platform (InfoApi.getDailyReports). No screen reads its fields.
 */
class DailyReport
