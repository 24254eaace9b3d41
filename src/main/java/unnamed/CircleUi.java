/*
 * Drives the Circle menu screens and answers every command on them through one listener, using
 * controller.state to tell which screen a command came from. Menu choices open a form to create or
 * join a Circle account, an invite form, the member list or a share list. Account data goes to a
 * CircleTask on a new thread behind a wait screen, and SMS texts go to an SmsTask on the worker
 * thread. Contacts are the parallel arrays of BodyProfile, selected through profile.selectedIndex
 * and written through contactStore.storeContact. The static inviteMode chooses whether a share
 * sends the invite text or the measurement summary.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * <p> Screens and commands of the Circle menu: creating, joining and
 * inviting to a Circle, managing the member contacts and sharing a
 * summary by SMS.
 */

public final class CircleUi implements CommandListener
{
    private AppController controller;
    private Display display;
    private BodyProfile profile;
    private EnergyLog energyLog;
    private RecordStore contactStore;

    // ui branching

    private static final byte SHOW_CIRCLE                       = 117;
    /**
     * The values 117 to 124 are kept distinct so that commandAction can tell from controller.state
     * which screen is current.
     */
    private static final byte SHOW_CONTACTS                     = 118;
    private static final byte CONTACT_FORM                      = 119;
    private static final byte CONTACT_VIEW                      = 120;
    private static final byte DELETE_CONFIRM                    = 121;
    private static final byte SHARE_CHOICE                      = 122;
    private static final byte CIRCLE_INPUT                      = 123;
    private static final byte CIRCLE_INVITE                     = 124;

    // commands

    public  static final Command sendSmsCommand                 = new Command("Send SMS", Command.SCREEN, 1);
    public  static final Command joinCommand                    = new Command("Join", Command.SCREEN, 1);
    public  static final Command inviteCommand                  = new Command("Invite", Command.SCREEN, 1);
    private static final Command deleteSelCommand                 = new Command("Delete", Command.SCREEN, 1);

    // share message state
    public static String circleName = "";

    public Thread worker;

    /**
     * 1 sends the measurement summary and 2 the invite text; any other value makes buildShareText
     * return an empty string.
     */
    public static byte inviteMode = 0;


    public CircleUi(AppController controller, Display display, BodyProfile profile,
                    EnergyLog energyLog, RecordStore contactStore)
    {
        this.controller = controller;
        this.display = display;
        this.profile = profile;
        this.energyLog = energyLog;
        this.contactStore = contactStore;
    }

    /**
     * Dispatches on the command first and then on controller.state, because the same OK, delete
     * and save commands are attached to several screens.
     */
    public final void commandAction(Command command, Displayable screen)
    {
        if (command == AppController.backCommand || command == AppController.cancelCommand)
        {
            // -1 goes back to the previous screen
            controller.restoreScreen((byte) -1);

            return;
        }

        // The screen is cast to List, so this branch assumes OK and select come only from the list
        // screens: the Circle menu, the member list and the share list.
        if (command == AppController.okCommand || command == List.SELECT_COMMAND)
        {
            byte index = (byte)((List)screen).getSelectedIndex();

            if (controller.state == SHOW_CIRCLE)
            {
                handleCircleMenu(index);
            }
            else if (controller.state != SHOW_CONTACTS)
            {
                if (controller.state == SHARE_CHOICE)
                {
                    handleShareChoice(index);
                }
            }
            else
            {
                // The member list, where row 0 is the New Contact entry.
                openContactAt(index);
            }
        }
        else if (command == sendSmsCommand)
        {
            sendSmsToNumber((Form)screen);
        }
        else if (command == AppController.saveNewCommand)
        {
            if (controller.state == CONTACT_FORM)
            {
                saveContact((Form)screen, false);
            }
        }
        else if (command == AppController.saveEditCommand)
        {
            if (controller.state == CONTACT_FORM)
            {
                saveContact((Form)screen, true);
            }
        }
        else if (command == AppController.editCommand)
        {
            if (controller.state == CONTACT_VIEW)
            {
                showContactForm(true);
            }
        }
        else if (command == AppController.deleteCommand)
        {
            if (controller.state == SHOW_CONTACTS)
            {
                // The list is disposed before the confirmation alert replaces it; the row is still
                // read from the screen object passed in.
                controller.disposeScreen(controller.menuList);

                byte row = (byte)((List)screen).getSelectedIndex();

                // Row 0 is the New Contact entry, so only rows above it are contacts; row 3 means
                // contact 2.
                if (row > 0)
                {
                    profile.selectedIndex = (byte)(row - 1);

                    controller.showAlert("Delete",
                            "Are you sure you want to delete \"" + profile.contactNames[profile.selectedIndex] + "\"?",
                            AlertType.WARNING, true, null, true, this);

                    // The state is changed after the alert is shown, so that the alert's confirm
                    // command reaches the DELETE_CONFIRM branch.
                    controller.state = DELETE_CONFIRM;

                }
            }
        }
        else if (command == AppController.confirmCommand)
        {
            if (controller.state == DELETE_CONFIRM)
            {
                deleteContact(profile.selectedIndex);
            }
        }
        else if (command == AppController.createCommand)
        {
            if (controller.state == CIRCLE_INPUT)
            {
                submitAccount((Form)screen, true);
            }
        }
        else if (command == joinCommand)
        {
            if (controller.state == CIRCLE_INPUT)
            {
                submitAccount((Form)screen, false);
            }
        }
        else if (command == inviteCommand)
        {
            if (controller.state == CIRCLE_INVITE)
            {
                validateCircleName((Form)screen);
            }
        }

    }

    public final void showCircleMenu()
    {
        Command[] commands = {AppController.okCommand, AppController.backCommand};
        // Names, icons and the cases of handleCircleMenu all line up by position 0 to 4.
        String[] optionNames = {"Create Circle", "Invite To Circle", "Join a Circle", "Circle Members", "Share Summary"};
        String[] optionIcons = {"circle_s.png", "circle_s.png", "myitem.png", "person.png", "up.png"};

        controller.menuList = AppController.buildList("Circle", optionNames, optionIcons, commands, false, false, this);

        controller.state = SHOW_CIRCLE;

        display.setCurrent(controller.menuList);
    }

    private void handleCircleMenu(byte option)
    {
        controller.disposeScreen(controller.menuList);

        switch (option)
        {
            case 0 : showCircleAccountForm(true); break;
			// Inviting does not set inviteMode yet; validateCircleName sets it to 2 once a name
			// has been entered.
			case 1: showInviteForm(); break;
            case 2 : showCircleAccountForm(false); break;
			case 3: {
				showMemberList(false);
				break;
			}
			case 4: {
				// Set before the list is built, so that buildShareText picks the measurement
				// summary.
				inviteMode = 1;
				showMemberList(true);
				break;
			}
        }
    }

	private void showInviteForm()
	{
		Form form = new Form("Invite to Circle");

		form.append("Enter the Circle name and choose \"Invite\" to send an "
				+ "invitation to join the Circle\n");

		form.append(new TextField("Circle Name:", "", 30, TextField.ANY));

		form.addCommand(inviteCommand);
		form.addCommand(AppController.backCommand);
		form.setCommandListener(this);

		controller.currentScreen = form;
		controller.state = CIRCLE_INVITE;

		display.setCurrent(form);
	}

	private void validateCircleName(Form form) {

		// Item 0 is the intro string, so the text field is item 1.
		String tmpCircleName = ((TextField)form.get(1)).getString().trim();

		String error = null;

		boolean incomplete = false;

		if (tmpCircleName.equals(""))
		{
			error = "Enter a Circle name";

			incomplete = true;
		}

		if (incomplete)
		{
			controller.showAlert("Error", error, AlertType.ERROR, false, null, true, this);

			return;
		}
		else
		{
			circleName = tmpCircleName;
			inviteMode = 2;
			showMemberList(true);
		}
	}

    /**
     * The create form has no username field, so submitAccount has to read the fields by the same
     * layout.
     */
    private void showCircleAccountForm(boolean create)
    {
        String intro = null;
        String title = null;

        if (create)
        {
            title = "Create Circle";
            intro = "Enter a Circle name and click Create. A new online Circle account will "
                    + "be created with your Circle name and password.\n";
        }
        else
        {
            title = "Join Circle";
            intro = "To join a circle enter the Circle name and choose a username "
                    + "and password for your account.\n";
        }

        Form form = new Form(title);

        form.append(intro);

        form.append(new TextField("Circle Name:", "", 30, TextField.ANY));

        if (!create)
        {
            form.append(new TextField("Username:", "", 30, TextField.ANY));
        }

        form.append(new TextField("Password:", "", 30, TextField.ANY | TextField.PASSWORD));
        form.append(new TextField("Re-enter Password:", "", 30, TextField.ANY | TextField.PASSWORD));

        if (create)
        {
            form.addCommand(AppController.createCommand);
        }
        else
        {
            form.addCommand(joinCommand);
        }

        form.addCommand(AppController.backCommand);
        form.setCommandListener(this);

        controller.currentScreen = form;
        controller.state = CIRCLE_INPUT;

        display.setCurrent(form);

    }

    private void submitAccount(Form form, boolean create)
    {
        String username = null;
        String password = null;

        byte index = 1;

        // Items are read from index 1 on, skipping the intro string; the username field is read
        // only when the form has one.
        String circle = ((TextField)form.get(index++)).getString().trim();

        if (!create)
        {
            username = ((TextField)form.get(index++)).getString().trim();
        }
        else
        {
            // On create the Circle name doubles as the username, so the username check below can
            // only fail on join.
            username = circle;
        }

        password = ((TextField)form.get(index++)).getString().trim();

        String confirm = ((TextField)form.get(index)).getString().trim();

        String label = "";

        boolean incomplete = false;

        // The first failing check wins. Example: join with circle "A", empty username and password
        // "p" twice passes the first four checks and ends with "Enter a username".
        if (circle.equals(""))
        {
            label = "Enter a name.";

            incomplete = true;
        }
        else if (password.equals(""))
        {
            label = "Enter a password.";

            incomplete = true;
        }
        else if (confirm.equals(""))
        {
            label = "Re-enter your password.";

            incomplete = true;
        }
        else if (!password.equals(confirm))
        {
            label = "Passwords do not match";

            incomplete = true;
        }
        else if (username.equals(""))
        {
            label = "Enter a username";

            incomplete = true;
        }

        if (incomplete)
        {
            controller.showAlert("Error", label, AlertType.ERROR, false, null, true, this);

            return;
        }
        else
        {
            Hashtable keyValues = new Hashtable();

            keyValues.put("circle", circle);
            keyValues.put("username", username);
            keyValues.put("password", password);

            // 1 asks the CircleTask to create an account and 2 to join one.
            byte action = 0;

            if (create)
            {
                action = 1;
            }
            else
            {
                action = 2;
            }

            WaitScreen screen = new WaitScreen();

            screen.addCommand(AppController.cancelCommand);
            // The wait screen's Cancel goes to the controller, not to this listener.
            screen.setCommandListener(controller);

            controller.task = new CircleTask(controller, screen, keyValues, action);

            // 69: waiting for the background task
            controller.state = 69;

            // The wait screen is shown before the thread starts, so the task finds it current.
            display.setCurrent(screen);

            controller.taskThread = new Thread(controller.task);
            controller.taskThread.start();

        }
    }

    private Displayable showMemberList(boolean share)
    {
        // Number of fixed rows above the contacts: 1 for New Contact, or 2 for Enter Number and
        // Send to All when sharing.
        byte extra = 1;

        String title = "Circle Members";

        if (share)
        {
            extra = 2;

            title = "Share with";
        }

        // contactNames is read right after this call; if it is null, the list holds only the fixed
        // rows.
        contactStore.storeContact("", "", "", 0, false, false, true);

        short count = 0;

        if (profile.contactNames != null)
        {
            count = (short)profile.contactNames.length;
        }

        // Example: three contacts in share mode give five rows, and contact 0 sits at row 2.
        String[] optionNames = new String[count + extra];
        String[] optionIcons = new String[count + extra];

        if (share)
        {
            optionNames[0] = "Enter Number";
            optionNames[1] = "Send to All";

            optionIcons[0] = "myitem.png";
            optionIcons[1] = "myitem.png";
        }
        else
        {
            optionNames[0] = "New Contact";
            optionIcons[0] = "myitem.png";
        }

        for (short x = 0; x < count; x++)
        {
            optionNames[x + extra] = profile.contactNames[x];

            optionIcons[x + extra] = "person.png";
        }

        // The delete command is on both lists but acts only in SHOW_CONTACTS.
        Command[] commands = {AppController.okCommand, AppController.backCommand, AppController.deleteCommand};

        controller.menuList = AppController.buildList(title, optionNames, optionIcons, commands, false, false, this);

        if (share)
        {
            controller.state = SHARE_CHOICE;
        }
        else
        {
            controller.state = SHOW_CONTACTS;
        }

        display.setCurrent(controller.menuList);

        // Returned so that saveContact can hand the rebuilt list to its alert.
        return controller.menuList;
    }

    private void openContactAt(byte index)
    {
        controller.disposeScreen(controller.menuList);

        if (index == 0)
        {
            showContactForm(false);
        }
        else
        {
            // Takes off the New Contact row; row 1 is contact 0.
            byte contactIndex = (byte) (index - 1);

            showContactView(contactIndex);
        }
    }

    private void showContactForm(boolean edit)
    {
        String title = null;
        String name = "";
        String mobile = "";
        String email = "";

        if (edit)
        {
            // selectedIndex was set by showContactView, the only way to reach the edit command.
            byte row = profile.selectedIndex;

            name = profile.contactNames[row];
            mobile = profile.contactMobiles[row];
            email = profile.contactEmails[row];

            title = "Edit Contact";
        }
        else
        {
            title = "New Contact";
        }

        Form form = new Form(title);

        form.append(new TextField("Name:", name, 30, TextField.ANY));
        form.append(new TextField("Mobile:", mobile, 30, TextField.PHONENUMBER));
        form.append(new TextField("Email:", email, 30, TextField.EMAILADDR));

        if (edit)
        {
            form.addCommand(AppController.saveEditCommand);
        }
        else
        {
            form.addCommand(AppController.saveNewCommand);
        }

        form.addCommand(AppController.backCommand);
        form.setCommandListener(this);

        controller.currentScreen = form;
        controller.state = CONTACT_FORM;

        display.setCurrent(form);
    }

    private void saveContact(Form form, boolean edit)
    {
        byte index = 0;

        // This form has no intro item, so the fields are items 0 to 2.
        String name = ((TextField)form.get(index++)).getString().trim();
        String mobile = ((TextField)form.get(index++)).getString().trim();
        String email = ((TextField)form.get(index)).getString().trim();

        String alert = null;
        boolean incomplete = false;

        if (name.equals(""))
        {
            alert = "name.";
            incomplete = true;
        }

        // Checked after the name, so when both are empty the message asks for the mobile number.
        if (mobile.equals(""))
        {
            alert = "mobile number.";
            incomplete = true;
        }

        if (incomplete)
        {
            controller.showAlert("Error", "Enter a " + alert, AlertType.ERROR, false, null, true, this);

            return;
        }

        if (edit)
        {
            // Editing passes the stored id of the selected contact; a new contact passes 0.
            contactStore.storeContact(name, mobile, email, profile.contactIds[profile.selectedIndex], true, false, false);
        }
        else
        {
            contactStore.storeContact(name, mobile, email, 0, false, false, false);
        }

        // Goes back one screen before the list is rebuilt, then shows the confirmation over the
        // new list.
        controller.restoreScreen((byte) -1);

        Displayable previous = showMemberList(false);

        controller.showAlert("Saved", "Contact Saved", AlertType.INFO, false, previous, true, this);
    }

    private void showContactView(byte index)
    {
        profile.selectedIndex = index;

        Form form = new Form("View");

        form.append(new StringItem("Name:", profile.contactNames[index]));
        form.append(new StringItem("Mobile:", profile.contactMobiles[index]));
        form.append(new StringItem("Email:", profile.contactEmails[index]));

        form.addCommand(AppController.editCommand);
        form.addCommand(AppController.backCommand);
        form.setCommandListener(this);

        controller.currentScreen = form;
        controller.state = CONTACT_VIEW;

        display.setCurrent(form);
    }

    private void deleteContact(byte index)
    {
        // The id is read before reset clears contactIds; showMemberList then reads the contacts
        // again.
        short id = profile.contactIds[index];

        contactStore.storeContact("", "", "", id, false, true, false);

        controller.restoreScreen((byte) -1);

        profile.reset();

        showMemberList(false);
    }

    private void handleShareChoice(byte index)
    {
        if (index == 0)
        {
            showNumberEntry();
        }
        else if (index == 1)
        {
            sendSmsToAll();
        }
        else
        {
            // Takes off the two fixed rows; row 2 is contact 0.
            byte contact = (byte) (index - 2);

            sendSmsToContact(contact);
        }
    }

    /**
     * Does not change controller.state, because sendSmsCommand is handled in commandAction
     * whatever the state is.
     */
    private void showNumberEntry()
    {
        Form textForm = new Form("Choose Contact");

        textForm.append("Enter a contact number below\n");

        textForm.append(new TextField("Number:", "", 30, TextField.PHONENUMBER));

        textForm.addCommand(sendSmsCommand);
        textForm.addCommand(AppController.backCommand);
        textForm.setCommandListener(this);

        controller.currentScreen = textForm;

        display.setCurrent(textForm);
    }

    private void sendSmsToNumber(Form form)
    {
        // Item 0 is the intro string, so the number field is item 1.
        String number = ((TextField)form.get(1)).getString();

        String text = buildShareText();

        String[] numbers = {number};

        startSending(numbers, text, (byte) 1);
    }

    private void sendSmsToAll()
    {
        String text = buildShareText();

        // Sends to every stored mobile number in list order.
        String[] numbers = profile.contactMobiles;

        startSending(numbers, text, (byte) 1);
    }

    private void sendSmsToContact(byte index)
    {
        String text = buildShareText();

        String[] numbers = {profile.contactMobiles[index]};

        startSending(numbers, text, (byte) 1);
    }

    private String buildShareText()
    {
        String text = "";

        if (inviteMode == 2)
        {
            text = "Join my CIRCLE - \"" + circleName + "\".\n"
                    + "Download FitCircle for free here: \n"
					+ "http://www.fitcircle.example/v.jad \n" + "Our Circle page is at www.fitcircle.example";
        }

        else if (inviteMode == 1) {
            text = buildMeasurementText();
        }

        return text;
    }

    private String buildMeasurementText()
    {
        // The four history strings come as start weight, end weight, start BMI and end BMI, and
        // are labelled in that order below.
        String[] measures = profile.formatHistory();

        String[] energy = energyLog.formatEnergy();

        StringBuffer buffer = new StringBuffer();

        buffer.append("Weight: ");
        buffer.append(measures[0]);
        buffer.append("\n");

        buffer.append("Previous: ");
        buffer.append(measures[1]);
        buffer.append("\n");

        buffer.append("BMI: ");
        buffer.append(measures[2]);
        buffer.append("\n");

        buffer.append("Previous: ");
        buffer.append(measures[3]);
        buffer.append("\n");

        buffer.append("Today kCal: ");
        buffer.append(energy[0]);
        buffer.append("\n");

        buffer.append("Avg kCal: ");
        buffer.append(energy[1]);
        buffer.append("\n");

        buffer.append("Today kCalBurned: ");
        buffer.append(energy[2]);
        buffer.append("\n");

        buffer.append("www.fitcircle.example");

        String text = buffer.toString();

        // Prints the text and its length to standard output.
        System.out.println(text);
        System.out.println("Length: " + text.length());

        return buffer.toString();
    }

    private void startSending(String[] numbers, String text, byte mode)
    {
        WaitScreen wait = new WaitScreen();

        wait.addCommand(AppController.cancelCommand);
        // Cancel on this wait screen reaches commandAction's back branch and goes back one screen.
        wait.setCommandListener(this);

        // mode 1 sends the text by SMS
        if (mode == 1)
        {
            // Mode 1 is the only mode that creates a worker.
            SmsTask sms = new SmsTask(numbers, text, this, wait);

            worker = new Thread(sms);
        }

        // Shown before the worker starts, so that a quick result finds it shown.
        display.setCurrent(wait);

        worker.start();
    }

    /**
     * Goes back one screen, then shows whether the SMS went out, passing that screen on to
     * showAlert.
     */
    public final void onSmsResult(boolean success)
    {
        Displayable displayable = controller.restoreScreen((byte) -1);

        String message = null;

        if (success)
        {
            message = "SMS sent.";
        }
        else
        {
            message = "SMS not sent.";
        }

        controller.showAlert("SMS Result", message, AlertType.INFO, false, displayable, true, this);
    }
}
