// Stand-in for the native ID-photo beauty SDK (com.idphoto): there is no local beauty engine here, so
// Beauty reports version 0 (never equal to a server version, so the app uses the online beauty) and
// FairLevel is a plain copyable set of beauty settings sent along with photo requests.
package com.idphoto

class Beauty {
    fun BeautyVersion(): Int = 0
}

class FairLevel : Cloneable {
    public override fun clone(): FairLevel = super.clone() as FairLevel
}
