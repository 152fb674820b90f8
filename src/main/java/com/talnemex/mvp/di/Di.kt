package com.talnemex.mvp.di

import android.app.Application
import android.content.Context
import com.talnemex.mvp.AppInstance
import com.talnemex.mvp.di.annotations.MvpPresenterSingleton
import com.talnemex.mvp.di.annotations.MvpViewSingleton
import toothpick.Toothpick
import toothpick.config.Module

/**
 * Toothpick scopes of the MVP classes. The application's scope holds AppModule; each presenter or
 * view is made in a child scope of its own, marked MvpPresenterSingleton or MvpViewSingleton and
 * built from the given modules. The child scope is closed once the instance is made, so it keeps
 * no activity alive.
 */
object Di {
    /**
     * Set once AppModule is in the application's scope, so later calls do not install it again. It
     * is never cleared.
     */
    private var appModuleInstalled = false

    fun <T> createInPresenterScope(presenterClass: Class<T>, context: Context, vararg modules: Module): T =
        createInScope(presenterClass, context, MvpPresenterSingleton::class.java, modules)

    /**
     * Views take the application from AppInstance, so callers need no context.
     */
    fun <T> createInViewScope(viewClass: Class<T>, vararg modules: Module): T =
        createInScope(viewClass, AppInstance.get(), MvpViewSingleton::class.java, modules)

    private fun <T> createInScope(
        clazz: Class<T>,
        context: Context,
        scopeAnnotation: Class<out Annotation>,
        modules: Array<out Module>
    ): T {
        // The parent scope is keyed by the Application, not the given context, so instances made
        // from different activities share one parent.
        val app = context.applicationContext as Application
        val appScope = Toothpick.openScope(app)
        if (!appModuleInstalled) {
            appScope.installModules(AppModule(app))
            appModuleInstalled = true
        }
        // A new object names each child scope, so no two calls share a child scope.
        val name = Any()
        val scope = Toothpick.openScopes(app, name)
        scope.bindScopeAnnotation(scopeAnnotation)
        scope.installModules(*modules)
        // The child scope is closed in finally, even when getInstance throws.
        return try {
            scope.getInstance(clazz)
        } finally {
            Toothpick.closeScope(name)
        }
    }
}
