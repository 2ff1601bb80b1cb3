/*
 * Holds the data of an account to create as a plain Serializable bean. There is no validation:
 * each setter stores exactly what it is given. rol is an int and the other five fields are
 * strings.
 */
package co.allalio.mventasg.data;

import java.io.Serializable;

/**
 * A demo account to create, handed from RegisterUserActivity to CreateUserService.
 */
public class UserCreate implements Serializable {

    private String name;
    private String user;
    private String email;
    private String password;
    /**
     * An int field, so it reads 0 until setRol is called.
     */
    private int rol;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRol() {
        return rol;
    }

    public void setRol(int rol) {
        this.rol = rol;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
