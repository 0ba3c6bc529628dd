// Stand-in for the User Messaging Platform's FormError, only passed through here.
package com.google.android.ump

class FormError
