package com.allezo.basemodel;

import android.app.Application;

/**
 * Base of the app's Application class; it adds nothing yet.
 */
public class BaseApplication extends Application {
}
