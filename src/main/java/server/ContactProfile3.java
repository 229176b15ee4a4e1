/*
 * A session event carrying contact details: first name, last name, email and phone. Each field is
 * a plain getter and setter pair with no checks, so any value, null included, is stored and
 * returned as given.
 */
package server;

public class ContactProfile3 extends SessionEvent {
    private String firstName;
    private String lastName;
    private String email;
    private String phone;

    public ContactProfile3(Object source) {
        super(source);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
