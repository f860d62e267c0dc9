/*
 * Keeps a process-wide list of open invoice activities, so that any screen can close all the
 * others together. The finish helpers walk that list, close every entry that is not an
 * InvoiceMainActivity, and in two variants also tell the main activity to return home or to
 * refresh its invoices.
 */
package com.cymezo.invoice.activity

object InvoiceActivityStack {
    private val activities = ArrayList<BaseInvoiceActivity>()

    fun addActivity(activity: BaseInvoiceActivity) {
        activities.add(activity)
    }

    fun removeActivity(activity: BaseInvoiceActivity) {
        activities.remove(activity)
    }

    fun finishAllExceptMain() {
        // finish() only asks an activity to close, so entries stay in the list until
        // removeActivity is called for them.
        activities.forEach {
            if (it !is InvoiceMainActivity) {
                it.finish()
            }
        }
    }

    fun finishAllExceptMainAndReturn() {
        activities.forEach {
            if (it !is InvoiceMainActivity) {
                it.finish()
            } else {
                it.returnToHome()
            }
        }
    }

    fun finishAllExceptMainAndRefresh() {
        activities.forEach {
            if (it !is InvoiceMainActivity) {
                it.finish()
            } else {
                it.refreshInvoices()
            }
        }
    }
}
