package unnamed;

/** Stands in for LWUIT's TextField, under another name. */
public class FormField extends TextInput {
}
