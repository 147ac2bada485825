/*
 * Builds a scrollable settings screen whose widgets read from and write to ShaderConfig, listing
 * shader packs found as .zip files or folders in a "shaderpacks" directory under mc.f_91069_.
 * m_7856_ rebuilds every widget and measures the content height. Rendering draws the non-footer
 * widgets and the modded panel translated up by scrollAmount, then the title, footer and scrollbar
 * unshifted. The mouse handlers add scrollAmount to y so the shifted widgets get matching
 * coordinates. Cycle mode, reload delay and the dimension dropdowns write to config as they
 * change, while chat notifications and exclusions are only copied in saveAndClose, which also
 * saves the spec.
 */
package com;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.common.ForgeConfigSpec;

public class ShaderConfigScreen extends Screen {
    /**
     * Taken once at construction; its f_91069_ is the base folder that getAvailableShaders
     * searches for "shaderpacks".
     */
    private final Minecraft mc = Minecraft.m_91087_();
    private final List<String> availableShaders = new ArrayList<>();
    /**
     * Copy of the configured exclusion list; it is cleared before refilling so repeated rebuilds
     * don't pile up duplicates.
     */
    private final List<String> excludedShaders = new ArrayList<>();

    // dropdowns
    private SingleShaderDropdown overworldShaderDropdown;
    private SingleShaderDropdown netherShaderDropdown;
    private SingleShaderDropdown endShaderDropdown;
    private ShaderExcludeDropdown excludeDropdown;
    private Checkbox chatNotificationsCheckbox;

    // modded panel
    private ModdedDimensionsPanel moddedPanel;

    // scrolling/main layout
    private double scrollAmount = 0;
    /**
     * Set in m_7856_ to the bottom of the last laid-out element plus padding; clampScroll and
     * drawScrollbar compare it with the visible height f_96544_ minus FOOTER_HEIGHT.
     */
    private int contentHeight = 0;
    private static final int SCROLL_SPEED = 25;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_PADDING = 4;
    /**
     * Bottom band that never scrolls: footer buttons sit inside it, and mouse events there keep
     * their raw y.
     */
    private static final int FOOTER_HEIGHT = 80;

    /**
     * Widgets drawn outside the scroll translation and switched off during shifted click dispatch;
     * cleared at each rebuild so the list holds only the current buttons.
     */
    private final List<AbstractWidget> footerWidgets = new ArrayList<>();

    // registry for dropdown mutual exclusion
    private final List<SingleShaderDropdown> allDropdowns = new ArrayList<>();

    public ShaderConfigScreen() {
        super(Component.m_237113_("Shader Cycler Config"));
    }

    @Override
    protected void m_7856_() {
        footerWidgets.clear();

        // populate available shaders
        availableShaders.clear();
        // Reread from disk on every rebuild, so packs added or removed while the game runs show up
        // when the screen is rebuilt.
        availableShaders.addAll(getAvailableShaders());
        excludedShaders.clear();
        excludedShaders.addAll(ShaderConfig.excludedShaders.get());

        // sanitize config to only include currently available shaders (or None)
        List<String> shaderOptions = new ArrayList<>();
        // The shared option list is "None", "Disable Shaders", then every pack name, in that
        // order.
        shaderOptions.add("None");
        shaderOptions.add("Disable Shaders");
        shaderOptions.addAll(availableShaders);

        // Any stored dimension shader not in the options, such as a pack removed from the folder,
        // is reset to "None" before the dropdowns read it.
        validateShader(ShaderConfig.overworldShader, shaderOptions);
        validateShader(ShaderConfig.netherShader, shaderOptions);
        validateShader(ShaderConfig.endShader, shaderOptions);

        int centerX = this.f_96543_ / 2;
        int y = 50;
        int spacing = 26;

        // cycle mode button
        this.m_142416_(new DarkButton(
                centerX - 100, y, 200, 20,
                Component.m_237113_("Cycle Mode: " + ShaderConfig.cycleMode.get()),
                btn -> {
                    String current = ShaderConfig.cycleMode.get();
                    // Steps loop → reverse → random → loop; an unrecognised stored value restarts
                    // at "loop". The new value is written at once, not on Done.
                    String next = switch (current) {
                        case "loop" -> "reverse";
                        case "reverse" -> "random";
                        case "random" -> "loop";
                        default -> "loop";
                    };
                    ShaderConfig.cycleMode.set(next);
                    btn.m_93666_(Component.m_237113_("Cycle Mode: " + next));
                }
        ));
        y += spacing;

        // reload delay slider
        this.m_142416_(new AbstractSliderButton(
                centerX - 100, y, 200, 20,
                Component.m_237113_("Reload Delay: " + ShaderConfig.reloadDelay.get() + " ms"),
                Mth.m_14008_(ShaderConfig.reloadDelay.get() / 10000.0, 0.0, 1.0)
        ) {
            @Override
            protected void m_5695_() {
                // The label is built from the slider fraction f_93577_ times 10000, so 0.25 shows
                // "2500 ms"; the starting fraction is reloadDelay / 10000 clamped to 0..1.
                this.m_93666_(Component.m_237113_("Reload Delay: " + (int)(this.f_93577_ * 10000) + " ms"));
            }

            @Override
            protected void m_5697_() {
                // The cast truncates, so a fraction of 0.33337 stores 3333 ms; the label is then
                // redrawn to match the stored value.
                ShaderConfig.reloadDelay.set((int)(this.f_93577_ * 10000));
                m_5695_();
            }
        });
        y += spacing;

        // chat notifications checkbox
        chatNotificationsCheckbox = new Checkbox(
                centerX - 100, y, 200, 20,
                Component.m_237113_("Enable Chat Notifications"),
                ShaderConfig.enableChatNotifications.get()
        );
        this.m_142416_(chatNotificationsCheckbox);
        // The extra 10 pixels separate the general settings from the dimension dropdowns.
        y += spacing + 10;

        // overworld shader selector (single)
        overworldShaderDropdown = new SingleShaderDropdown(
                this,
                centerX - 100, y, 200, 20,
                Component.m_237113_("Overworld Shader"),
                shaderOptions,
                ShaderConfig.overworldShader.get(),
                val -> ShaderConfig.overworldShader.set(val)
        );
        // The three dimension dropdowns sit at y, y + 26 and y + 52; each callback writes its
        // selection straight into its config value.
        this.m_142416_(overworldShaderDropdown);

        // nether shader selector (single)
        netherShaderDropdown = new SingleShaderDropdown(
                this,
                centerX - 100, y + spacing, 200, 20,
                Component.m_237113_("Nether Shader"),
                shaderOptions,
                ShaderConfig.netherShader.get(),
                val -> ShaderConfig.netherShader.set(val)
        );
        this.m_142416_(netherShaderDropdown);

        // end shader selector (single)
        endShaderDropdown = new SingleShaderDropdown(
                this,
                centerX - 100, y + spacing * 2, 200, 20,
                Component.m_237113_("End Shader"),
                shaderOptions,
                ShaderConfig.endShader.get(),
                val -> ShaderConfig.endShader.set(val)
        );
        this.m_142416_(endShaderDropdown);

        // exclude dropdown
        List<String> excludeOptions = new ArrayList<>();
        excludeOptions.add("None");
        excludeOptions.addAll(availableShaders);
        // A set drops duplicate exclusions and any name no longer among the options; if nothing
        // remains, "None" is preselected. The set does not keep the config order.
        Set<String> cleanedSelected = new HashSet<>(ShaderConfig.excludedShaders.get());
        cleanedSelected.removeIf(s -> !excludeOptions.contains(s));
        if (cleanedSelected.isEmpty()) cleanedSelected.add("None");

        // Placed one row below the End dropdown plus 12 pixels of extra gap.
        excludeDropdown = new ShaderExcludeDropdown(
                this,
                centerX - 100, y + spacing * 3 + 12, 200, 20,
                Component.m_237113_("Excluded Shaders"),
                excludeOptions,
                new ArrayList<>(cleanedSelected)
        );
        this.m_142416_(excludeDropdown);

        // the modded panel goes below the dropdowns
        y += spacing * 4 + 60;

        // panel geometry
        int panelW = Math.min(600, this.f_96543_ - 40);
        // Width is capped at 600 and keeps 20 pixels each side on narrow screens: with f_96543_ =
        // 500, panelW = 460 and panelX = 20.
        int panelX = (this.f_96543_ - panelW) / 2;
        int panelY = y;

        // create the modded panel; it is rendered and clicked manually, not added as a screen widget
        moddedPanel = new ModdedDimensionsPanel(this, panelX, panelY, panelW, 60);

        // build the panel from the config
        moddedPanel.rebuildFromConfig();

        // adjust content layout for the panel plus padding
        y += moddedPanel.getHeight() + 50;

        // update content height and place footer offset
        contentHeight = y + 50;

        // The footer starts 20 pixels into the band; the Done button goes 30 pixels below Reset.
        int footerY = this.f_96544_ - FOOTER_HEIGHT + 20;

        // reset button
        Button resetBtn = Button.m_253074_(
                Component.m_237113_("Reset to Defaults"),
                btn -> {
                    resetToDefaults();
                    // A fresh screen is opened so every widget reads the reset values again rather
                    // than showing stale selections.
                    this.f_96541_.m_91152_(new ShaderConfigScreen());
                }
        ).m_252987_(centerX - 100, footerY, 200, 20).m_253136_();
        this.m_142416_(resetBtn);
        footerWidgets.add(resetBtn);

        // done button
        Button doneBtn = Button.m_253074_(
                Component.m_237113_("Done"),
                btn -> saveAndClose()
        ).m_252987_(centerX - 100, footerY + 30, 200, 20).m_253136_();
        this.m_142416_(doneBtn);
        footerWidgets.add(doneBtn);

        // Each rebuild changes the layout, so scrolling restarts at the top.
        scrollAmount = 0;
    }

    // --- scrolling & rendering logic ---
    private void clampScroll() {
        // Example: f_96544_ = 240 leaves 160 visible pixels; with contentHeight 400, scrollAmount
        // is held between 0 and 240.
        double maxScroll = Math.max(0, contentHeight - (this.f_96544_ - FOOTER_HEIGHT));
        scrollAmount = Mth.m_14008_(scrollAmount, 0, maxScroll);
    }

    private void drawScrollbar(GuiGraphics g) {
        // With no overflow there is nothing to scroll, so no bar is drawn.
        if (contentHeight <= this.f_96544_ - FOOTER_HEIGHT) return;
        int barX = this.f_96543_ - SCROLLBAR_WIDTH - SCROLLBAR_PADDING;
        int barY = 0;
        int barH = this.f_96544_ - FOOTER_HEIGHT;

        g.m_280509_(barX, barY, barX + SCROLLBAR_WIDTH, barY + barH, 0x44000000);

        double visibleRatio = (double) barH / contentHeight;
        // Example: barH 160 and contentHeight 400 give a ratio of 0.4 and a 64-pixel thumb;
        // scrollAmount 120 of a maximum 240 gives 0.5, so thumbY = 0.5 × (160 − 64) = 48. The
        // thumb is never shorter than 20 pixels.
        int thumbH = Math.max(20, (int)(barH * visibleRatio));
        double scrollPct = scrollAmount / Math.max(1, contentHeight - (this.f_96544_ - FOOTER_HEIGHT));
        int thumbY = barY + (int)(scrollPct * (barH - thumbH));
        g.m_280509_(barX, thumbY, barX + SCROLLBAR_WIDTH, thumbY + thumbH, 0x99FFFFFF);
    }

    private boolean isMouseOverInteractiveWidget(double mouseX, double mouseY) {
        // Widgets store unscrolled positions, so the screen y is moved into content space before
        // hit testing.
        int adjMouseY = (int)(mouseY + scrollAmount);
        for (Renderable r : this.f_169369_) {
            if (r instanceof AbstractWidget w) {
                // Only sliders, checkboxes and the two dropdown types count; plain buttons are
                // left out, so the wheel or a drag over them scrolls the page.
                if ((w instanceof AbstractSliderButton || w instanceof Checkbox || w instanceof SingleShaderDropdown || w instanceof ShaderExcludeDropdown)
                        && w.m_5953_(mouseX, adjMouseY)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The open exclusion list lies below its header, so it is offered the wheel first.
        if (excludeDropdown != null && excludeDropdown.m_6050_(mouseX, mouseY + scrollAmount, delta)) return true;
        // Over a listed widget the wheel goes to the widgets with shifted y; in the footer it is
        // ignored; elsewhere one notch (delta 1) scrolls 25 pixels toward the top.
        if (isMouseOverInteractiveWidget(mouseX, mouseY)) {
            return super.m_6050_(mouseX, mouseY + scrollAmount, delta);
        }
        if (mouseY >= this.f_96544_ - FOOTER_HEIGHT) return false;
        scrollAmount -= delta * SCROLL_SPEED;
        clampScroll();
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        double adjMouseY = mouseY + scrollAmount;

        // give modded panel first chance to handle the click
        if (moddedPanel != null && moddedPanel.m_6375_(mouseX, adjMouseY, button)) {
            return true;
        }

        // forward clicks to expanded dropdowns
        for (Renderable r : this.f_169369_) {
            // An open list can overlap widgets below it, so expanded dropdowns are offered the
            // click before the normal dispatch.
            if (r instanceof SingleShaderDropdown dd && dd.isExpanded()) {
                if (dd.m_6375_(mouseX, adjMouseY, button)) return true;
            }
        }
        if (excludeDropdown != null && excludeDropdown.isExpanded() && excludeDropdown.m_6375_(mouseX, adjMouseY, button)) return true;

        // Footer clicks keep the raw y because the footer is drawn unshifted; everything else is
        // shifted by scrollAmount, with the footer switched off so a shifted y can't press it.
        if (mouseY >= this.f_96544_ - FOOTER_HEIGHT) return super.m_6375_(mouseX, mouseY, button);
        footerWidgets.forEach(w -> w.f_93623_ = false);
        boolean consumed = super.m_6375_(mouseX, adjMouseY, button);
        // The footer is reactivated straight after dispatch so later raw-y footer clicks can press
        // it.
        footerWidgets.forEach(w -> w.f_93623_ = true);
        return consumed;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags over interactive widgets (a slider thumb) go through shifted; a left drag
        // elsewhere above the footer moves the content 1:1 with dragY; other buttons are passed on
        // unshifted.
        if (isMouseOverInteractiveWidget(mouseX, mouseY)) {
            return super.m_7979_(mouseX, mouseY + scrollAmount, button, dragX, dragY);
        }
        if (mouseY >= this.f_96544_ - FOOTER_HEIGHT) return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        if (button == 0) {
            scrollAmount -= dragY;
            clampScroll();
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    private void renderScrollableContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int adjMouseY = (int)(mouseY + scrollAmount);
        // render all non-footer widgets (including dropdowns & checkboxes)
        for (Renderable r : this.f_169369_) {
            // Footer widgets are skipped here because they are drawn later outside the
            // translation; drawing them here would move them with the content.
            if (r instanceof AbstractWidget w && !footerWidgets.contains(w)) {
                w.m_88315_(g, mouseX, adjMouseY, partialTick);
            }
        }

        // render the modded panel
        if (moddedPanel != null) {
            // The panel gets the same shifted mouse y as the widgets so its hover checks match the
            // translated drawing.
            moddedPanel.render(g, mouseX, adjMouseY, partialTick);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // draw background
        this.m_280273_(g);
        // push transform for scrolled content
        g.m_280168_().m_85836_();
        // The translation must be popped before the title and footer are drawn, or they would
        // scroll with the content.
        g.m_280168_().m_85837_(0, -scrollAmount, 0);
        renderScrollableContent(g, mouseX, mouseY, partialTick);
        g.m_280168_().m_85849_();

        // title
        String title = "Shader Cycler Config";
        int titleWidth = this.f_96547_.m_92895_(title);
        int titleX = (this.f_96543_ - titleWidth) / 2;
        int titleY = 16;
        int padding = 10;
        int boxX = titleX - padding;
        int boxY = titleY - padding - 2;
        int boxW = titleWidth + padding * 2;
        int boxH = this.f_96547_.f_92713_ + padding * 2 + 2;
        int darkTint = 0x88000000;

        // Overlapping rectangles form a box with stepped corners: a centre band inset 4 pixels at
        // the sides, two side strips inset 4 pixels at top and bottom, and four 4×4 corner squares
        // inset 2.
        g.m_280509_(boxX + 4, boxY, boxX + boxW - 4, boxY + boxH, darkTint);
        g.m_280509_(boxX, boxY + 4, boxX + 4, boxY + boxH - 4, darkTint);
        g.m_280509_(boxX + boxW - 4, boxY + 4, boxX + boxW, boxY + boxH - 4, darkTint);
        g.m_280509_(boxX + 2, boxY + 2, boxX + 6, boxY + 6, darkTint);
        g.m_280509_(boxX + boxW - 6, boxY + 2, boxX + boxW - 2, boxY + 6, darkTint);
        g.m_280509_(boxX + 2, boxY + boxH - 6, boxX + 6, boxY + boxH - 2, darkTint);
        g.m_280509_(boxX + boxW - 6, boxY + boxH - 6, boxX + boxW - 2, boxY + boxH - 2, darkTint);

        // A faint copy one pixel down and right is drawn first so the white title sits on a soft
        // shadow.
        g.m_280488_(this.f_96547_, title, titleX + 1, titleY + 1, 0x33000000);
        g.m_280488_(this.f_96547_, title, titleX, titleY, 0xFFFFFFFF);

        int titleLineY = titleY + this.f_96547_.f_92713_ + 2;
        // A one-pixel line in colour -1 (opaque white) underlines the title at its exact text
        // width.
        g.m_280509_(titleX, titleLineY, titleX + titleWidth, titleLineY + 1, -1);

        // footer widgets
        for (AbstractWidget widget : footerWidgets) {
            widget.m_88315_(g, mouseX, mouseY, partialTick);
        }

        // Drawn last so the scrollbar stays on top of the scrolled content.
        drawScrollbar(g);
    }

    @Override
    public void m_7379_() {
        // Closing by this path saves as Done does, so selections are kept either way.
        saveAndClose();
        super.m_7379_();
    }

    private void saveAndClose() {
        // gather values from UI fields and persist
        ShaderConfig.enableChatNotifications.set(chatNotificationsCheckbox.m_93840_());
        ShaderConfig.excludedShaders.set(excludeDropdown.getSelectedShaders());

        // dimension dropdown selections (persist them into config values)
        ShaderConfig.overworldShader.set(overworldShaderDropdown.getSelected());
        ShaderConfig.netherShader.set(netherShaderDropdown.getSelected());
        ShaderConfig.endShader.set(endShaderDropdown.getSelected());

        saveConfig();
        // Passing null to m_91152_ leaves this screen without opening another.
        this.f_96541_.m_91152_(null);
    }

    private void resetToDefaults() {
        // Cycle mode, delay and exclusions return to their spec defaults; dimension shaders become
        // "None" and chat notifications on. The sound and dimension override flags are left as
        // they are.
        ShaderConfig.cycleMode.set(ShaderConfig.cycleMode.getDefault());
        ShaderConfig.reloadDelay.set(ShaderConfig.reloadDelay.getDefault());
        ShaderConfig.excludedShaders.set(ShaderConfig.excludedShaders.getDefault());

        ShaderConfig.overworldShader.set("None");
        ShaderConfig.netherShader.set("None");
        ShaderConfig.endShader.set("None");

        ShaderConfig.enableChatNotifications.set(true);

        // set every non-vanilla dimension mapping to None (keys are kept)
        Map<String, String> dims = DimensionDetection.getMappingsSnapshot();
        for (String dim : dims.keySet()) {
            // Vanilla keys are skipped; every other dimension keeps its key but is mapped to
            // "None" through DimensionDetection.
            if (!dim.equals("minecraft:overworld") && !dim.equals("minecraft:the_nether") && !dim.equals("minecraft:the_end")) {
                DimensionDetection.setMappingAndSave(dim, "None");
            }
        }
    }

    public void registerDropdown(SingleShaderDropdown dd) {
        if (dd == null) return;
        // Null is ignored and a dropdown already registered is not added twice, so closeAllExcept
        // visits each once.
        if (!allDropdowns.contains(dd)) allDropdowns.add(dd);
    }

    public void closeAllExcept(SingleShaderDropdown except) {
        for (SingleShaderDropdown dd : allDropdowns) {
            if (dd == null) continue;
            // A null argument collapses every expanded dropdown; otherwise all but the given one.
            if (except == null) {
                if (dd.isExpanded()) dd.collapse();
                continue;
            }
            if (dd != except && dd.isExpanded()) dd.collapse();
        }
    }

    public void onDropdownOpened(SingleShaderDropdown opened) {
        closeAllExcept(opened);
        // The exclusion dropdown is told after the dimension lists close, so it can react to the
        // opened dropdown as well.
        if (excludeDropdown != null) excludeDropdown.onDropdownOpened(opened);
    }

    private void saveConfig() {
        // A failed save is printed and swallowed, so closing still goes ahead.
        try { ShaderConfig.SPEC.save(); } catch (Exception e) { e.printStackTrace(); }
    }

    private List<String> getAvailableShaders() {
        File dir = new File(mc.f_91069_, "shaderpacks");
        if (!dir.isDirectory()) return Collections.emptyList();
        // Accepts .zip files and any subfolder; the names keep the order File.list returns them
        // in, unsorted.
        String[] files = dir.list((d, name) -> name.endsWith(".zip") || new File(d, name).isDirectory());
        // File.list returns null when the folder cannot be read, which is treated as no packs.
        return files != null ? Arrays.asList(files) : Collections.emptyList();
    }

    private void validateShader(ForgeConfigSpec.ConfigValue<String> config, List<String> options) {
        String current = config.get();
        // Values missing from the options are replaced with "None", so every dropdown starts on an
        // entry it can show.
        if (!options.contains(current)) {
            config.set("None");
        }
    }
}
