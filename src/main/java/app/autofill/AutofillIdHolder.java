/*
 * Holds an AutofillId in a field typed as Object; the factory and the getter, both marked for API
 * 26 and up, are the only ways in and out, and the getter casts it back.
 */
package app.autofill;

import android.view.autofill.AutofillId;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class AutofillIdHolder
{
    private final Object autofillId;

    @RequiresApi(26)
    private AutofillIdHolder(@NonNull AutofillId autofillId)
    {
        this.autofillId = autofillId;
    }

    @RequiresApi(26)
    @NonNull
    public static AutofillIdHolder of(@NonNull AutofillId autofillId)
    {
        return new AutofillIdHolder(autofillId);
    }

    @RequiresApi(26)
    @NonNull
    public AutofillId getAutofillId()
    {
        return (AutofillId) this.autofillId;
    }
}
