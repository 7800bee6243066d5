/*
 * Exposes the add/edit alarm form as typed fields: a TimePicker, a label TextView and seven
 * day-of-week CheckBoxes, all under a ScrollView root. inflate builds the form from
 * fragment_add_edit_alarm and passes it to bind. bind resolves the nine controls by ID in
 * alphabetical order and throws a NullPointerException naming the first one it cannot find. The
 * day boxes are separate fields with no grouping, so code that reads the chosen days has to visit
 * each of the seven itself.
 */
package com.renbetra.radiomixvalleduparco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbetra.radiomixvalleduparco.R;

public final class FragmentAddEditAlarmBinding implements ViewBinding {
  /**
   * The ScrollView root makes the whole form scroll as one unit; getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Day fields appear in alphabetical order, Fri first, rather than calendar order, and the same
   * order drives the constructor parameters and the lookups in bind.
   */
  @NonNull
  public final CheckBox editAlarmFri;

  @NonNull
  public final TextView editAlarmLabel;

  @NonNull
  public final CheckBox editAlarmMon;

  @NonNull
  public final CheckBox editAlarmSat;

  @NonNull
  public final CheckBox editAlarmSun;

  @NonNull
  public final CheckBox editAlarmThurs;

  @NonNull
  public final TimePicker editAlarmTimePicker;

  @NonNull
  public final CheckBox editAlarmTues;

  @NonNull
  public final CheckBox editAlarmWed;

  private FragmentAddEditAlarmBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox editAlarmFri, @NonNull TextView editAlarmLabel,
      @NonNull CheckBox editAlarmMon, @NonNull CheckBox editAlarmSat,
      @NonNull CheckBox editAlarmSun, @NonNull CheckBox editAlarmThurs,
      @NonNull TimePicker editAlarmTimePicker, @NonNull CheckBox editAlarmTues,
      @NonNull CheckBox editAlarmWed) {
    this.rootView = rootView;
    this.editAlarmFri = editAlarmFri;
    this.editAlarmLabel = editAlarmLabel;
    this.editAlarmMon = editAlarmMon;
    this.editAlarmSat = editAlarmSat;
    this.editAlarmSun = editAlarmSun;
    this.editAlarmThurs = editAlarmThurs;
    this.editAlarmTimePicker = editAlarmTimePicker;
    this.editAlarmTues = editAlarmTues;
    this.editAlarmWed = editAlarmWed;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddEditAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddEditAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent, so the inflater never attaches; the addView
    // below attaches only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_edit_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddEditAlarmBinding bind(@NonNull View rootView) {
    int id;
    // Checks run fri, label, mon, sat, sun, thurs, time picker, tues, wed. A layout missing both
    // edit_alarm_sun and edit_alarm_wed reports only sun, because the break at sun skips every
    // later lookup.
    missingId: {
      id = R.id.edit_alarm_fri;
      CheckBox editAlarmFri = ViewBindings.findChildViewById(rootView, id);
      if (editAlarmFri == null) {
        break missingId;
      }

      id = R.id.edit_alarm_label;
      TextView editAlarmLabel = ViewBindings.findChildViewById(rootView, id);
      if (editAlarmLabel == null) {
        break missingId;
      }

      id = R.id.edit_alarm_mon;
      CheckBox editAlarmMon = ViewBindings.findChildViewById(rootView, id);
      if (editAlarmMon == null) {
        break missingId;
      }

      id = R.id.edit_alarm_sat;
      CheckBox editAlarmSat = ViewBindings.findChildViewById(rootView, id);
      if (editAlarmSat == null) {
        break missingId;
      }

      id = R.id.edit_alarm_sun;
      CheckBox editAlarmSun = ViewBindings.findChildViewById(rootView, id);
      if (editAlarmSun == null) {
        break missingId;
      }

      id = R.id.edit_alarm_thurs;
      CheckBox editAlarmThurs = ViewBindings.findChildViewById(rootView, id);
      if (editAlarmThurs == null) {
        break missingId;
      }

      id = R.id.edit_alarm_time_picker;
      TimePicker editAlarmTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (editAlarmTimePicker == null) {
        break missingId;
      }

      id = R.id.edit_alarm_tues;
      CheckBox editAlarmTues = ViewBindings.findChildViewById(rootView, id);
      if (editAlarmTues == null) {
        break missingId;
      }

      id = R.id.edit_alarm_wed;
      CheckBox editAlarmWed = ViewBindings.findChildViewById(rootView, id);
      if (editAlarmWed == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order. Most of them are CheckBox, so
      // swapping two day boxes would still compile yet bind each field to the wrong day's view.
      return new FragmentAddEditAlarmBinding((ScrollView) rootView, editAlarmFri, editAlarmLabel,
          editAlarmMon, editAlarmSat, editAlarmSun, editAlarmThurs, editAlarmTimePicker,
          editAlarmTues, editAlarmWed);
    }
    // The message uses the failed ID's package-qualified resource name rather than the raw
    // integer; in the case above, that is the name of edit_alarm_sun.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
