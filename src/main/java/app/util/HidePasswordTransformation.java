package app.util;

import android.text.method.PasswordTransformationMethod;

/** Shows every typed character of a PIN as a dot. */
public class HidePasswordTransformation extends PasswordTransformationMethod {
}
