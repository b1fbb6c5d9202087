java.lang.System.out.println("Hello from a script");
