/*
 * Asks the user whether to turn on alerts for the most important news, in a dialog that names the
 * app from its string resources. Accepting starts Push_Activity_GCM, and refusing just dismisses
 * the dialog.
 */
package com.bralaren.journal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class Dialog_First_App_Open extends DialogFragment {
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setMessage(getActivity().getResources().getString(R.string.app_name)
        		+" propose un service d'alerte sur les actualit\u00e9es les plus importantes. Voulez-vous l'activer ?")
               .setPositiveButton("Activer", new DialogInterface.OnClickListener() {
                   // The activity is started through the fragment, so the dialog must still be
                   // attached to its activity when the button is pressed.
                   public void onClick(DialogInterface dialog, int id) {
                	   Intent intent=new Intent(getActivity(), Push_Activity_GCM.class);
                	   startActivity(intent);
                   }
               })
               .setNegativeButton("Refuser", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	    dismiss();
                   }
               });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
