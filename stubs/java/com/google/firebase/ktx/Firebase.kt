// Stand-in for Firebase's ktx entry point (firebase-crashlytics-ktx is not served and its service can't be
// reached here). Only what the app calls: the Firebase receiver of the crashlytics extension.
package com.google.firebase.ktx

object Firebase
