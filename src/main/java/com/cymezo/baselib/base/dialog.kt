package com.cymezo.baselib.base

typealias dialog<V, P> = com.cymezo.baselib.dialog.BaseDialog<V, P>
