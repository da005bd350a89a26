// Stand-in for the platform's Control: a control of a form layout.
package kd.bos.form.control;

public class Control {
}
