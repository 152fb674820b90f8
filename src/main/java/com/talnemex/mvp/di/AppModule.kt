/*
 * Toothpick module exposing the Application, its application context and, through a provider
 * lambda, its Resources for injection.
 */
package com.talnemex.mvp.di

import android.app.Application
import android.content.Context
import android.content.res.Resources
import toothpick.config.Module

class AppModule(val app: Application) : Module() {
    init {
        bind(Application::class.java).withName(null).toInstance(app)

        val context = app.applicationContext
        bind(Context::class.java).withName(null).toInstance(context)

        provided<Resources>().by { app.resources }
    }
}
