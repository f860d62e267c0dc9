// Stand-in for the native ID-photo beauty SDK (com.idphoto): FairLevel, the beauty settings sent with
// photo requests, is a plain copyable class (no local beauty engine here).
package com.idphoto

class FairLevel : Cloneable {
    public override fun clone(): FairLevel = super.clone() as FairLevel
}
