/*
 * Supplies the English user-interface texts as a ListResourceBundle. It is the base bundle that
 * ResourceBundle.getBundle("com.lanrerel.callcenter.Language") returns when no locale-specific
 * subclass matches; Rule, for one, reads "rule", "question", "criteria" and its follow-up labels
 * from it. Each entry pairs a String key with either a display string or, for keys ending in "
 * key", an Integer holding a KeyEvent virtual-key code used as a mnemonic. A locale bundle such as
 * Language_de has this class as its parent, so a key it lacks resolves to the English value here.
 */
package com.lanrerel.callcenter;

import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

/**
 * Language resources for English in the JCallCenter.
 */
public class Language extends ListResourceBundle {
  /**
   * Public and without arguments because ResourceBundle.getBundle creates the bundle by
   * reflection, which needs exactly such a constructor.
   */
  public Language() {	}
  @Override
  protected Object[][] getContents() {
    // Hands back the table itself; ListResourceBundle reads it into its own lookup map on the
    // first lookup and uses that map from then on.
    return contents;
  }
  /**
   * Pairs of key and value. Mnemonic entries hold Integer objects, so they must be read with
   * getObject and cast; getString on, say, "button_ok key" fails with a ClassCastException. Keys
   * match exactly, including spaces and punctuation, as in "are_you_sure?" and "export ODBC".
   */
  private Object[][] contents = {{"<none>", "<none>"}, {"add_rule", "add rule"},
    {"already_called", "already called"}, {"answer_display", "display"}, {"answer_exclusive",
    "exclusive"}, {"answer_multiple", "multiple"}, {"answer_possible", "possible answers"},
    {"answer_property", "property"}, {"answers", "answers"}, {"are_you_sure?", "are you sure?"},
    {"button_add key", new Integer(KeyEvent.VK_A)}, {"button_add", "add"}, 
    {"button_cancel key", new Integer(KeyEvent.VK_C)}, {"button_cancel", "Cancel"}, 
    {"button_delete key", new Integer(KeyEvent.VK_E)}, {"button_delete", "delete"}, 
    {"button_down key", new Integer(KeyEvent.VK_D)}, {"button_down", "down"}, 
    {"button_followUpDate", "set follow-up"},
    {"button_ok key", new Integer(KeyEvent.VK_O)}, {"button_ok", "OK"}, 
    {"button_up key", new Integer(KeyEvent.VK_U)}, {"button_up", "up"}, {"call_profile",
    "call profile"}, {"cannot_do", "cannot perform operation"}, 
    {"cannot_proceed", "cannot proceed"}, 
    {"comments", "comments"}, {"confirmation", "confirmation"}, {"criteria", "criteria"}, 
    {"current_db", "current database"}, {"current_script", "current script"}, 
    {"dialog_addQuestion title", "add question"}, {"dialog_addQuestion", "enter property"}, 
    {"dialog_addSegment title", "add segment"}, {"dialog_addSegment", "enter identifier"}, 
    {"end_call", "end call"}, {"export ODBC", "export ODBC"}, {"export text", "export text"}, 
    {"followUpDate", "follow-up date"}, {"followup_question", "follow-up question"},
    {"followup_segment", "next script phase"}, {"import ODBC", "import ODBC"}, 
    {"import text", "import text"}, {"inputfile_error", 
    "There is a critical error with the input files"}, {"load_script", "load script"},
    {"menu_edit key", new Integer(KeyEvent.VK_E)}, {"menu_edit", "Edit"}, 
    {"menu_enter_employee", "enter employee name"}, {"menu_file key", 
    new Integer(KeyEvent.VK_F)}, {"menu_file", "File"}, {"menu_file_close key", 
    new Integer(KeyEvent.VK_C)}, {"menu_file_close", "Close"}, {"menu_file_exit key", 
    new Integer(KeyEvent.VK_X)}, {"menu_file_exit", "Exit"}, {"menu_file_load key", 
    new Integer(KeyEvent.VK_L)}, {"menu_file_load", "Load"}, {"menu_file_new key", 
    new Integer(KeyEvent.VK_N)}, {"menu_file_new", "New"}, {"menu_file_save key",
    new Integer(KeyEvent.VK_S)}, {"menu_file_save", "Save"}, {"menu_help key", 
    new Integer(KeyEvent.VK_H)}, {"menu_help", "Help"}, {"menu_window key", 
    new Integer(KeyEvent.VK_W)}, {"menu_window", "Window"}, {"name", "name"}, 
    {"new_question", "new question"}, {"no_question_available", "no question available"}, 
    {"phoneNumber", "phone number"}, {"prospect", "prospect"}, 
    {"prospect_info", "prospect information"}, {"question", "Question"}, 
    {"question_exists", "question already exists"}, {"question_in_use", "question is in use"}, 
    {"questions", "Questions"}, {"rule", "rule"}, {"rules", "action rules"}, 
    {"scriptSegments", "Script Phases"}, {"script_guide", "Script Guide"}, 
    {"segment_exists", "segment already exists"}, {"segment_text", "text for segment"}, 
    {"select_data_config", "select data configuration"}, {"single_selection_only", 
    "only available with single selection"}, {"start_call", "start call"}, 
    {"sure to discard changes?", "are you sure to discard changes?"}, {"to_be_called", 
    "to be called"}};
}
