package com.synenex.shizi

import com.facebook.soloader.SoLoader

/**
 * The app under Robolectric, set up as on a phone: Fresco's SoLoader has no native library folder
 * here, and Retrofit hands its callbacks to the main looper only when the VM is Dalvik.
 */
class TestApp : App() {
    override fun onCreate() {
        SoLoader.setInTestMode()
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
        super.onCreate()
    }
}
